/*
 * Carries a game's setup values, built through the nested Builder, whose chained setters each
 * return that same Builder. Calling build() runs the GameParams constructor, which copies every
 * Builder value. It then initialises the global KZMobGameInstance with the Builder's context and
 * passes it the copied values. Getters and setters used afterwards only touch this object, not
 * what was already handed to KZMobGameInstance.
 */
package com.vellavik.kzmobgamesdk.data;

import android.content.Context;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;

public class GameParams {
	private String gameId;
	private String location_identification;
	private String gamename;
	private String gamelanguage;
	private String gameversion;
	private String registerway;

	private String gameVersion;

	/**
	 * Both ints stay 0 when the Builder's matching setter is never called.
	 */
	private int backgroundAlpha;
	private int windowLocation;

	public int getBackgroundAlpha() {
		return backgroundAlpha;
	}

	public void setBackgroundAlpha(int backgroundAlpha) {
		this.backgroundAlpha = backgroundAlpha;
	}

	public void setGameVersion(String version) {
		this.gameVersion = version;
	}

	/**
	 * Fields left unset stay null for strings and 0 for ints, and are copied into GameParams as
	 * such.
	 */
	public static class Builder {

		private String gameId;
		private String location_identification;
		private String gamename;
		private String gamelanguage;

		private String gameversion;

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	private Context mContext;

		private String registerway;

		private int backgroundAlpha;
		private int window_location;

		/**
		 * The context is kept until build() and then handed to
		 * KZMobGameInstance.initKZMobGameInstance.
		 */
		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder gameId(String id) {
			this.gameId = id;
			return this;
		}

		public Builder gameLocationIdentification(String location_identification) {
			this.location_identification = location_identification;
			return this;
		}

		public Builder gameName(String gamename) {
			this.gamename = gamename;
			return this;
		}

		public Builder gameLanguage(String gamelanguage) {
			this.gamelanguage = gamelanguage;
			return this;
		}

		public Builder gameVersion(String version) {
			this.gameversion = version;
			return this;
		}

		public Builder gameRegisterway(String r) {
			this.registerway = r;
			return this;
		}

		public Builder backgroundAlpha(int backgroundAlpha) {
			this.backgroundAlpha = backgroundAlpha;
			return this;
		}

		public Builder windowLocation(int windowLocation) {
			this.window_location = windowLocation;
			return this;
		}

		/**
		 * Every call makes a new GameParams and so reruns both global initialisation calls.
		 */
		public GameParams build() {
			return new GameParams(this);
		}
	}

	/**
	 * Fields are copied first so that initGameParams receives the Builder's values; the global
	 * instance is initialised with the context before those values are passed.
	 */
	public GameParams(Builder builder) {
		this.gameId = builder.gameId;
		this.location_identification = builder.location_identification;
		this.gamename = builder.gamename;
		this.gamelanguage = builder.gamelanguage;
		this.gameversion = builder.gameversion;
		this.registerway = builder.registerway;

		this.backgroundAlpha = builder.backgroundAlpha;
		this.windowLocation = builder.window_location;

		// 全局对象
		KZMobGameInstance.initKZMobGameInstance(builder.getContext());

		// 初始化信息
		KZMobGameInstance.initGameParams(gameId, location_identification,
				gamename, gamelanguage, gameversion, registerway,backgroundAlpha,windowLocation);

	}

	public String getGameId() {
		return gameId;
	}

	/**
	 * Java passes the string reference by value, so reassigning these fields later leaves the
	 * values already given to initGameParams unchanged.
	 */
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getLocation_identification() {
		return location_identification;
	}

	public void setLocation_identification(String location_identification) {
		this.location_identification = location_identification;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getGamelanguage() {
		return gamelanguage;
	}

	public void setGamelanguage(String gamelanguage) {
		this.gamelanguage = gamelanguage;
	}

	public String getGameversion() {
		return gameversion;
	}

	public void setGameversion(String gameversion) {
		this.gameversion = gameversion;
	}

	public String getRegisterway() {
		return registerway;
	}

	public void setRegisterway(String registerway) {
		this.registerway = registerway;
	}

}
