/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: where a client keeps its
 * messages in flight; the app passes none, and the client then keeps them in memory. */
package com.ibm.mqtt;

public interface MqttPersistence {
}
