package com.zenriza.engine.manager;

import com.zenriza.engine.common.VariablePublicationMode;
import com.zenriza.engine.common.VariableType;
import com.zenriza.engine.common.objects2.Variable;

public final class VariablePublisher {

    private Action action;

    /**
     * This object is used to publish variable to the action
     * context. The scope of the variable is related to the context of the
     * action.<br>
     *
     * @param action
     *            the action in which the variables are published
     */
    public VariablePublisher(Action action) {
        this.action = action;
    }

    /**
     * Public a variable for the current iteration of
     * execution
     *
     * @param name
     *            The variable name
     * @param o
     *            The variable null or its value
     * @param type
     *            The variable type {@link VariableType}
     * @param isChecked
     *            If it is true then the value has been converted following the
     *            type passed as parameter.
     * @return The variable created
     */
    public Variable publishDynamic(String name, Object o, String type,
            boolean isChecked) {
        // A dynamic publication always passes isCached as true, so existing cached values are
        // flushed.
        return action.accessPublishVariable(
                name,
                o,
                type,
                isChecked,
                true,
                VariablePublicationMode.DYNAMIC);
    }

    /**
     * Public a well typed predefined variable
     *
     * @param vt
     *            The variable type
     * @param o
     *            The variable value
     * @return The variable generated
     */
    public Variable publishTyped(VariableType vt, Object o) {
        // The value is marked as already checked, unlike publishTypedMode, which passes the same
        // type and mode with isChecked false.
        return publishWithMode(
                vt.getName(),
                o,
                vt.getType(),
                true,
                false,
                vt.getPublicationMode());
    }

    /**
     * Public a well typed predefined variable
     *
     * @param vt
     *            The variable type
     * @param o
     *            The variable value
     * @return The variable generated
     */
    public Variable publishTypedMode(VariableType vt, Object o) {
        return publishWithMode(vt.getName(), o, vt.getType(), false, false,
                                vt.getPublicationMode());
    }

    /**
     * Public a vloatil value
     *
     * @param name
     *            The variable name
     * @param value
     *            The value
     * @param type
     *            The type of the variable
     * @return The generated variable
     */
    public Variable publishVolatile(String name, String type, Object value) {
        // The parameter order here is name, type, value, while publishWithMode takes name, value,
        // type.
        return publishWithMode(name, value, type, false, false,
                                VariablePublicationMode.VOLATILE);
    }

    /**
     * Public a value with a mode of publication specified
     *
     * @param name
     *            The variable name
     * @param o
     *            The value to publish
     * @param type
     *            The type of the value
     * @param isChecked
     *            If it is checked the value is taken directly. Otherwise it
     *            will be parsed
     * @param isCached
     *            If it is the cached value are flushed automatically if the
     *            variable already exists
     * @param pm
     *            The Publication Mode {@link VariablePublicationMode}
     * @return The variable generated
     */
    public Variable publishWithMode(String name, Object o, String type,
            boolean isChecked, boolean isCached, VariablePublicationMode pm) {
        return action.accessPublishVariable(name, o, type, isChecked, isCached,
                                            pm);
    }
}
