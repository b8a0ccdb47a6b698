/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: the events of a client. */
package com.ibm.mqtt;

public interface MqttAdvancedCallback {
    void connectionLost() throws Exception;

    void publishArrived(String topic, byte[] payload, int qos, boolean retained) throws Exception;

    void published(int messageId);

    void subscribed(int messageId, byte[] grantedQos);

    void unsubscribed(int messageId);
}
