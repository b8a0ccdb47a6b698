/*
 * Stand-in for the chat server that SocketClient talks to, which can't be had here: a socket.io 2.x
 * server (io.socket:socket.io-server on Jetty) that puts each socket that sends "login" {username}
 * into that user's room, takes it out again on "cklogout", and relays each "message"
 * {username, to, msg_id, message} to the sockets of user "to" as {touserid, content, url}.
 * Run: java pushserver.ChatSocketServer [port]  (the app reaches it through NetConfig's mqttIp,
 * e.g. http://127.0.0.1:9092).
 */
package pushserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSocketServer {
    public static final int DEFAULT_PORT = 9092;
    private final Server server;
    private final SocketIoNamespace chat;

    public ChatSocketServer(int port) {
        final EngineIoServer engineIo = new EngineIoServer();
        chat = new SocketIoServer(engineIo).namespace("/");
        chat.on("connection", args -> {
            final SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("login", a -> socket.joinRoom(((JSONObject) a[0]).optString("username")));
            socket.on("cklogout", a -> socket.leaveRoom(((JSONObject) a[0]).optString("username")));
            socket.on("message", a -> {
                JSONObject in = (JSONObject) a[0];
                JSONObject out = new JSONObject();
                try {
                    out.put("touserid", in.optString("to"));
                    out.put("content", in.optString("message"));
                    out.put("url", in.optString("msg_id"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                chat.broadcast(in.optString("to"), "message", out);
            });
        });
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder holder = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        });
        holder.setAsyncSupported(true);
        context.addServlet(holder, "/socket.io/*");
        server = new Server(port);
        server.setHandler(context);
    }

    public ChatSocketServer start() throws Exception {
        server.start();
        return this;
    }

    /** The port it listens on (a free one when started with port 0). */
    public int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** Whether a socket has logged in as this user. */
    public boolean isOnline(String user) {
        return chat.getAdapter().listClients(user).length > 0;
    }

    public void stop() throws Exception {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        ChatSocketServer chat = new ChatSocketServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
        System.out.println("socket.io chat server on port " + chat.port());
        chat.server.join();
    }
}
