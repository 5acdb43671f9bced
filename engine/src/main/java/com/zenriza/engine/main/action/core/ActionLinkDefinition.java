package com.zenriza.engine.main.action.core;

import com.zenriza.engine.common.StbObject;

/**
 * A link of a process ("link" element): from a source step to a target step, fired when the source
 * ends according to its type, "OK" on success, "KO" on failure, "END" in both cases, and its
 * optional condition. A link with a bind type ties the target to the rows the running source
 * produces. A mandatory link (mandatory other than 0) must have fired for its target to start.
 */
public final class ActionLinkDefinition extends StbObject {

	public static final String TYPE_SUCCESS = "OK";
	public static final String TYPE_FAILURE = "KO";
	public static final String TYPE_END = "END";

	ActionBase source;
	ActionBase target;
	private final String linkType;
	private final Integer mandatory;
	private final String linkId;
	private String bindType;
	private String condition;

	public ActionLinkDefinition(ActionBase source, ActionBase target, String linkType, Integer mandatory, String linkId) {
		this.source = source;
		this.target = target;
		this.linkType = linkType;
		this.mandatory = mandatory;
		this.linkId = linkId;
	}

	public final ActionBase getSource() {
		return source;
	}

	public final ActionBase getTarget() {
		return target;
	}

	public final ActionBase getTargetStatic() {
		return target;
	}

	public final String getLinkType() {
		return linkType;
	}

	public final Integer getMandatory() {
		return mandatory;
	}

	public final String getLinkId() {
		return linkId;
	}

	/** Key of the link in its session. */
	public final String getLinkKey() {
		return linkId;
	}

	final void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public final String getBindType() {
		return bindType;
	}

	public final boolean isBinded() {
		return bindType != null && !bindType.isEmpty();
	}

	final void setLinkCondition(String condition) {
		this.condition = condition;
	}

	public final String getCondition() {
		return condition;
	}

	public final boolean isOnSuccess() {
		return TYPE_SUCCESS.equalsIgnoreCase(linkType) || TYPE_END.equalsIgnoreCase(linkType);
	}

	public final boolean isOnFailure() {
		return TYPE_FAILURE.equalsIgnoreCase(linkType) || TYPE_END.equalsIgnoreCase(linkType);
	}

	/** Fired when its source ends, unlike a bind link, which fires while the source runs. */
	public final boolean isOnEnd() {
		return !isBinded();
	}

	@Override
	public final void clear() throws Exception {
		this.source = null;
		this.target = null;
		super.clear();
	}
}
