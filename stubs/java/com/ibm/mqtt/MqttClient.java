/* Stand-in for IBM's old MQTT client API (com.ibm.mqtt), as the app calls it: hands each call on to the
 * Eclipse Paho client (org.eclipse.paho.client.mqttv3) and its events back to the registered handler.
 * The connection string is a broker URI such as tcp://host:1883; a bare host means MQTT's port 1883 on it. */
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient, MqttCallback {
    private final String connection;
    private int retryMillis;
    private MqttAdvancedCallback handler;
    private org.eclipse.paho.client.mqttv3.MqttClient client;

    private MqttClient(String connection) {
        this.connection = connection;
    }

    public static IMqttClient createMqttClient(String connection, MqttPersistence persistence) throws MqttException {
        if (connection == null || connection.trim().length() == 0) {
            throw new MqttException("no broker address");
        }
        String uri = connection.trim();
        return new MqttClient(uri.contains("://") ? uri : "tcp://" + uri + ":1883");
    }

    @Override
    public void setRetry(int retryMillis) {
        this.retryMillis = retryMillis;
    }

    @Override
    public void registerAdvancedHandler(MqttAdvancedCallback callback) {
        this.handler = callback;
    }

    @Override
    public synchronized void connect(String clientId, boolean cleanStart, short keepAliveSeconds) throws MqttException {
        try {
            if (client == null || !client.getClientId().equals(clientId)) {
                if (client != null) {
                    client.close(true);
                }
                client = new org.eclipse.paho.client.mqttv3.MqttClient(connection, clientId, new MemoryPersistence());
                client.setCallback(this);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(cleanStart);
            options.setKeepAliveInterval(keepAliveSeconds);
            if (retryMillis > 0) {
                options.setConnectionTimeout(Math.max(1, retryMillis / 1000));
            }
            client.connect(options);
        } catch (org.eclipse.paho.client.mqttv3.MqttException | IllegalArgumentException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    @Override
    public int subscribe(String[] topics, int[] qos) throws MqttException {
        try {
            // Waits for the broker's acknowledgement and calls subscribed before returning, unlike
            // the IBM client, whose subscribe returns the message id at once and reports the
            // acknowledgement later.
            IMqttToken token = requireClient().subscribeWithResponse(topics, qos);
            int[] granted = token.getGrantedQos();
            byte[] grantedQos = new byte[granted.length];
            for (int i = 0; i < granted.length; i++) {
                grantedQos[i] = (byte) granted[i];
            }
            if (handler != null) {
                handler.subscribed(token.getMessageId(), grantedQos);
            }
            return token.getMessageId();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public int publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
        try {
            return requireClient().getTopic(topic).publish(payload, qos, retained).getMessageId();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttException(e);
        }
    }

    @Override
    public void disconnect() throws MqttPersistenceException {
        try {
            if (client != null) {
                client.disconnect();
            }
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            throw new MqttPersistenceException(e);
        }
    }

    private org.eclipse.paho.client.mqttv3.MqttClient requireClient() throws MqttException {
        if (client == null) {
            throw new MqttException("not connected");
        }
        return client;
    }

    @Override
    public void connectionLost(Throwable cause) {
        try {
            if (handler != null) {
                handler.connectionLost();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        if (handler != null) {
            handler.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        if (handler != null) {
            handler.published(token.getMessageId());
        }
    }
}
