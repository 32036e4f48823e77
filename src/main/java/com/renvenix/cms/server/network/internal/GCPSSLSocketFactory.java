/*
 * Creates and connects https sockets for the Apache HTTP client, using the platform's default SSL
 * socket factory. connectSocket reuses the given socket or makes a new one, binds it locally if
 * asked, connects with the connection timeout and sets the read timeout, both taken from the
 * HttpParams. The four-argument createSocket instead layers TLS over a socket that is already
 * connected.
 */
package com.renvenix.cms.server.network.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Socket factory for the https scheme, over the platform's SSL socket factory.
 */
@SuppressWarnings("deprecation")
public class GCPSSLSocketFactory implements LayeredSocketFactory {

	private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException {
		Socket socket = sock != null ? sock : createSocket();
		// Binds only when a local address or a positive port is given; a negative port becomes 0,
		// which lets the system pick any free port.
		if (localAddress != null || localPort > 0) {
			socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
		}
		socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		// A read timeout of 0 in the params means reads wait with no limit.
		socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return socket;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return sock instanceof SSLSocket;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		return factory.createSocket(socket, host, port, autoClose);
	}
}
