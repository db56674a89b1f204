/*
 * Transfer payload that wraps an array of parts in an ObjectArrayHolder and offers it under a
 * single JVM-local object-reference flavor. Only that flavor is advertised and accepted; any other
 * requested flavor raises UnsupportedFlavorException.
 */
package esign;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public final class EditPartTransferable implements Transferable {

	private static String mimeType;
	private ObjectArrayHolder parts;

	/**
	 * The local object-reference MIME type hands over the holder object itself within the same
	 * JVM, without serializing it.
	 */
	public static final DataFlavor editPartFlavor = createFlavor(mimeType =
			"application/x-java-jvm-local-objectref;class=\"" + ObjectArrayHolder.class.getName() + "\"", "EditPartList");

	private static DataFlavor createFlavor(String mimetype, String humanname) {
		DataFlavor result = null;
		try {
			result = new DataFlavor(mimetype, humanname);
		} catch (Exception e) {
		}
		return result;
	}

	public EditPartTransferable(Object[] parts) {
		super();
		// The holder is built once here, so every getTransferData call returns the same instance.
		this.parts = new ObjectArrayHolder(parts);
	}

	@Override
	public final DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] result = new DataFlavor[1];
		result[0] = editPartFlavor;
		return result;
	}

	@Override
	public final boolean isDataFlavorSupported(DataFlavor df) {
		return editPartFlavor.equals(df);
	}

	@Override
	public final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {

		Object result;

		if (editPartFlavor.equals(df)) {
			result = parts;
		} else {
			throw new UnsupportedFlavorException(df);
		}

		return result;
	}
}
