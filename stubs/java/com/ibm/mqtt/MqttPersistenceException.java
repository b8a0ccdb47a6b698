/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: a failure while closing the session. */
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {
    public MqttPersistenceException(Throwable cause) {
        super(cause);
    }
}
