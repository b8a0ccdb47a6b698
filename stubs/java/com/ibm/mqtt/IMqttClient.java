/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: a client of one broker. */
package com.ibm.mqtt;

public interface IMqttClient {
    void setRetry(int retryMillis);

    void registerAdvancedHandler(MqttAdvancedCallback callback);

    void connect(String clientId, boolean cleanStart, short keepAliveSeconds) throws MqttException;

    boolean isConnected();

    int subscribe(String[] topics, int[] qos) throws MqttException;

    int publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException;

    void disconnect() throws MqttPersistenceException;
}
