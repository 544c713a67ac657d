/*
 * Models device state as a tree rooted at one DSI. Each nested class extends AbsMessage, so
 * toString descends through the tree by calling each child's toString, and each list's toString in
 * turn prints its elements.
 */
package com.fennetix.tam.agent.app.message;

import java.util.List;

/**
 * Root of the nested device-state classes. Each class is nested along its path, for example
 * DSI then TEE then SDLIST.
 */
public class DeviceStateInfo extends AbsMessage {
	private DSI dsi;

	public DSI getDsi() {
		return dsi;
	}

	public void setDsi(DSI dsi) {
		this.dsi = dsi;
	}

	/**
	 * Has no accessors for tfwdata or tee; they are reached only by reflection, as
	 * AbsMessage.toString does.
	 */
	public static class DSI extends AbsMessage {
		private TFWDATA tfwdata;
		private TEE tee;

		public static class TFWDATA extends AbsMessage {
			private String tbs;
			private String cert;
			private String sigalg;
			private String sig;

			public String getCert() {
				return cert;
			}

			public void setCert(String cert) {
				this.cert = cert;
			}

			public String getSigalg() {
				return sigalg;
			}

			public void setSigalg(String sigalg) {
				this.sigalg = sigalg;
			}

			public String getSig() {
				return sig;
			}

			public void setSig(String sig) {
				this.sig = sig;
			}

			public String getTbs() {
				return tbs;
			}

			public void setTbs(String tbs) {
				this.tbs = tbs;
			}
		}

		/**
		 * Its fields, including the sdlist and the raw teeaiklist, have no accessors here.
		 */
		public static class TEE extends AbsMessage {

			private String name;
			private String ver;
			private String cert;
			private String cacert;

			private SDLIST sdlist;

			private List teeaiklist;

			/**
			 * The cnt field is an Integer, so it may be null. Nothing here ties it to the size of
			 * the sd list.
			 */
			public static class SDLIST extends AbsMessage {
				private Integer cnt;
				private List sd;

				public static class SDItem extends AbsMessage {
					private String name;
					private String spid;
					private List talist;

					/**
					 * Fields are private with no accessors, so they are only readable through
					 * reflection.
					 */
					public static class TA extends AbsMessage {
						private String taid;
						private String taname;
						private String taver;
					}
				}
			}

			/**
			 * Fields are private with no accessors, so they are only readable through reflection.
			 */
			public static class TEEAIK extends AbsMessage {
				private String spaik;
				private String spaiktype;
				private String spid;
			}
		}
	}
}
