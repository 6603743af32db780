/*
 * Holds the server address pieces and the two login tokens. The address is a mutable static that
 * cutNet() swaps with the other server, and NetClient reads it on every post. The tokens are read
 * from and written to DataSave under fixed keys on each call; nothing is cached here.
 */
package com.common.constants;

import com.pellevo.hospital.ui.utile.DataSave;

public class Constants {

	/** Server root; tests point it at their stub server. */
	public static String SEARVICE = "http://127.0.0.1:8686/";
	public static String SEARVICE_API = "api";
	/** The other configured server, swapped in by cutNet(). */
	private static String otherService = "http://localhost:8687/";

	private static final String TOKEN_DOC = "token_doc";
	private static final String TOKEN_AID = "token_aid";

	/**
	 * Calling this twice restores the first server.
	 */
	public static void cutNet() {
		String temp = SEARVICE;
		SEARVICE = otherService;
		otherService = temp;
	}

	public static String getTOKEN_DOC() {
		return DataSave.readData(TOKEN_DOC);
	}

	public static void setTOKEN_DOC(String token) {
		DataSave.saveData(TOKEN_DOC, token);
	}

	public static String getTOKEN_AID() {
		return DataSave.readData(TOKEN_AID);
	}

	public static void setTOKEN_AID(String token) {
		DataSave.saveData(TOKEN_AID, token);
	}
}
