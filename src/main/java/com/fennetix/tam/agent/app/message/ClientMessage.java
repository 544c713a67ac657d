/*
 * Builds the message the client sends for a named operation, stamped with details of the device it
 * runs on. The constructor fills the version with "1.0" and fills brand, model and Android release
 * from android.os.Build. It fills the SoC model by running the getprop tool. Payload, SPUUID,
 * token signature and the TA list start null and are filled through setters. verify accepts every
 * instance, and TAInfo describes one TA entry together with where it is installed from.
 */
package com.fennetix.tam.agent.app.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ClientMessage extends AbsMessage implements IMsgVerify {
	private String opName;

	private String ver;
	private String BrandName;
	private String DeviceModel;
	private String SOCModel;
	private String AndroidVersion;

	private String payload;
	private String SPUUID;
	private String tokenSignature;
	/**
	 * Raw list with no element type, so callers must cast what they read from it.
	 */
	private List taList;

	public String getTokenSignature() {
		return tokenSignature;
	}

	public void setTokenSignature(String tokenSignature) {
		this.tokenSignature = tokenSignature;
	}

	public String getSPUUID() {
		return SPUUID;
	}

	public void setSPUUID(String SPUUID) {
		this.SPUUID = SPUUID;
	}

	public List getTaList() {
		return taList;
	}

	public void setTaList(List taList) {
		this.taList = taList;
	}

	public String getPayload() {
		return payload;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	/**
	 * Runs "/system/bin/getprop ro.board.platform" and returns the last line it prints. It returns
	 * "" if the tool prints nothing or if starting or reading the process throws IOException.
	 */
	private String readSocModelFromBoardPlatform() {
		String processName = "/system/bin/getprop";
		String commandLine = "ro.board.platform";
		String socModel = "";
		ProcessBuilder cmdBuilder = new ProcessBuilder(processName, commandLine);
		// Merges stderr into stdout, so an error message printed by the tool would be read as the
		// result.
		cmdBuilder.redirectErrorStream(true);
		InputStream in;
		try {
			java.lang.Process p = cmdBuilder.start();
			in = p.getInputStream();
			BufferedReader bisr = new BufferedReader(new InputStreamReader(in));
			String line;
			// the last line of the output is the result
			while ((line = bisr.readLine()) != null) {
				socModel = line;
			}
			// Runs only after the output has been fully read. If an IOException is thrown partway,
			// this line is skipped.
			p.destroy();
		} catch (IOException e) {
			e.printStackTrace();
			socModel = "";
		}

		return socModel;
	}

	/**
	 * Construction blocks until the getprop process closes its output, so building a ClientMessage
	 * costs one process launch.
	 */
	public ClientMessage(String opName) {
		this.opName = opName;
		ver = "1.0";
		BrandName = android.os.Build.BRAND;
		DeviceModel = android.os.Build.MODEL;
		SOCModel = readSocModelFromBoardPlatform();
		AndroidVersion = android.os.Build.VERSION.RELEASE;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getDeviceModel() {
		return DeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}

	public String getSOCModel() {
		return SOCModel;
	}

	public void setSOCModel(String sOCModel) {
		SOCModel = sOCModel;
	}

	public String getAndroidVersion() {
		return AndroidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		AndroidVersion = androidVersion;
	}

	@Override
	public boolean verify() {
		return true;
	}

	/**
	 * One TA entry: its UUID, its signature, and an install choice that is one of the Choice
	 * strings.
	 */
	public static class TAInfo {
		private String installChoice;
		private String TAUUID;
		private String TASignature;

		public String getTASignature() {
			return TASignature;
		}

		public void setTASignature(String tASignature) {
			TASignature = tASignature;
		}

		public String getTAUUID() {
			return TAUUID;
		}

		public void setTAUUID(String tAUUID) {
			TAUUID = tAUUID;
		}

		public String getInstallChoice() {
			return installChoice;
		}

		public void setInstallChoice(String installChoice) {
			this.installChoice = installChoice;
		}

		/**
		 * String constants for TAInfo.installChoice: install over the network or from a local
		 * source.
		 */
		public static class Choice {
			public final static String FROM_NET = "FROM_NET";
			public final static String FROM_LOCAL = "FROM_LOCAL";
		}
	}
}
