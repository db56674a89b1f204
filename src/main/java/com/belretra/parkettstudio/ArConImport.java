package com.belretra.parkettstudio;

import com.belretra.arcon.ArconConnection;
import com.belretra.arcon.ArconData;
import com.belretra.arcon.ArconObserver;

import java.awt.EventQueue;
import java.awt.Frame;

/**
 * The client's side of the link to the ArCon CAD program (started with -arcon): ArCon hands over
 * the floor area of a room, whose outline becomes the walls of the room plan. Commit or Cancel
 * (finishArConImport) close the client, and with it the connection.
 */
final class ArConImport implements ArconObserver {
	private ParkettstudioClient client;
	private ArconConnection connection = new ArconConnection(this);
	/** The corners received since the first portion of the area, as x y pairs. */
	private double[] points = new double[0];

	ArConImport(ParkettstudioClient client) {
		this.client = client;
	}

	/** Connects to ArCon; the connection is closed when the client ends. */
	boolean open() {
		if (!connection.openConnection())
			return false;
		Runtime.getRuntime().addShutdownHook(new Thread(connection::closeConnection, "ArCon connection"));
		return connection.isConnectionOpen();
	}

	@Override
	public boolean showApplication(boolean iconized) {
		EventQueue.invokeLater(() -> {
			client.getMainFrame().setExtendedState(iconized ? Frame.ICONIFIED : Frame.NORMAL);
			client.getMainFrame().toFront();
		});
		return true;
	}

	@Override
	public boolean processArConExit() {
		EventQueue.invokeLater(() -> client.finishArConImport(true));
		return true;
	}

	/** The walls of the room plan follow the outline received so far. */
	@Override
	public boolean processArConArea(ArconData data, boolean begin) {
		double[] received = data.points != null ? data.points : new double[0];
		double[] all = new double[(begin ? 0 : points.length) + received.length];
		System.arraycopy(points, 0, all, 0, all.length - received.length);
		System.arraycopy(received, 0, all, all.length - received.length, received.length);
		points = all;
		if (points.length < 6)
			return false;
		double[][] polygon = new double[2][points.length / 2];
		for (int i = 0; i < polygon[0].length; i++) {
			polygon[0][i] = points[2 * i];
			polygon[1][i] = points[2 * i + 1];
		}
		EventQueue.invokeLater(() -> new WallPolygonCmd(client, polygon, false).start());
		return true;
	}
}
