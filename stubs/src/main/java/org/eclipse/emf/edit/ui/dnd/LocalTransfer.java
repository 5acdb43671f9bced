/*
 * Stand-in (stubs/): EMF edit.ui's LocalTransfer, the drag-and-drop transfer of objects within one
 * application, as far as the web UI's trees call it. No RAP build of EMF edit.ui is served by a
 * registry. The dragged object stays on the server; the transfer carries only its type name.
 */
package org.eclipse.emf.edit.ui.dnd;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class LocalTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "local-transfer-format";
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final LocalTransfer INSTANCE = new LocalTransfer();

	private Object object;

	public static LocalTransfer getInstance() {
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		this.object = object;
		super.javaToNative(TYPE_NAME.getBytes(StandardCharsets.UTF_8), transferData);
	}

	@Override
	public Object nativeToJava(TransferData transferData) {
		return super.nativeToJava(transferData) == null ? null : object;
	}
}
