/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: a failure of the client. */
package com.ibm.mqtt;

public class MqttException extends Exception {
    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause);
    }
}
