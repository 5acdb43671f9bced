/*
 * Request body choosing a stop type and mode as enums; each constant carries the integer code that
 * stopRuntime takes, so those codes must keep their values.
 */
package com.zenriza.engine.core.rest.dto.admin;

/**
 * How the engine stops: the type and mode values of EngineServer.stopRuntime.
 */
public class EngineStopDto {

	/**
	 * Both fields stay null when the request leaves them out, since nothing sets a default.
	 */
	private StopType type;
	private StopMode mode;

	public EngineStopDto() {
	}

	public enum StopType {
		STOP(0), RESTART(1);

		public final int type;

		StopType(int type) {
			this.type = type;
		}
	}

	public enum StopMode {
		IMMEDIATE(0), NORMAL(1), WAIT(2);

		public final int mode;

		StopMode(int mode) {
			this.mode = mode;
		}
	}

	public StopType getType() {
		return type;
	}

	public void setType(StopType type) {
		this.type = type;
	}

	public StopMode getMode() {
		return mode;
	}

	public void setMode(StopMode mode) {
		this.mode = mode;
	}
}
