/*
 * Receives incoming chat messages; returning true stops later listeners from seeing them.
 */
package com.meltano.mobileoazw.chat;

import java.util.List;

public interface MessageListener {
    boolean onMessageReceived(List<CMessage> messageList);
}
