package com.belretra.assortment;

import esign.LookupTable;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultComboBoxModel;

/**
 * Holds price scales in a combo box model. With threadSafe set, add moves onto the event dispatch
 * thread while the model has listeners.
 */
public class PriceScaleModel {

	/**
	 * <b>Title: </b>
	 * ExDefaultComboBoxModel
	 * <br><b>Description: </b>
	 * Adds a new method to DefaultComboBoxModel that tells how many
	 * listeners are currently registered with this model.
	 */
	public static class ExDefaultComboBoxModel extends DefaultComboBoxModel {

		/**
		 * Getter(s) ...
		 */
		public final int getListenerCount() {
			// listenerList is the protected listener list of the Swing list model. The count
			// covers every listener type registered with it.
			return listenerList.getListenerCount();
		}

	}

	private boolean threadSafe;

	private ExDefaultComboBoxModel model;


	public PriceScaleModel(boolean threadSafe) {
		this.threadSafe = threadSafe;
		model = new ExDefaultComboBoxModel();
	}


	/**
	 * Adds the specified price scale to the end of our model.

	 *
	 * @param  priceScale  The price scale to add to the model.  This argument
	 * may be <code>null</code>.
	 */
	public final void add(final LookupTable priceScale) {
		// Off the dispatch thread with listeners attached, the add is handed to the dispatch
		// thread so listeners are notified there. The isDispatchThread check is required because
		// invokeAndWait throws an Error when called on the dispatch thread.
		if (threadSafe && !EventQueue.isDispatchThread() &&
			model.getListenerCount() > 0) {
			try {
				// While listeners are registered, add on the event
				// dispatch thread and wait for it to finish.
				EventQueue.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						PriceScaleModel.this.add(priceScale);
					}
				});
			} catch (InterruptedException e) {
				// On interruption the interrupt status is kept and the caller is told the
				// element may not have been added.
				Thread.currentThread().interrupt();
				throw new IllegalStateException("Interrupted while adding the price scale", e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("Adding the price scale failed", e.getCause());
			}
		} else {
			model.addElement(priceScale);
		}
	}

	/**
	 * Returns the index of the specified price scale.
	 *
	 * @param  priceScale  The price scale for which to return the index of.
	 * This argument may be <code>null</code>.
	 *
	 * @return  The index of the first price scale that equals the specified
	 * one or has the same key,<br><code>-1</code>
	 * otherwhise.
	 */
	public final int indexOf(LookupTable priceScale) {
		// A null argument matches only a null element. A non-null one matches by equals or by key,
		// and the first hit wins.
		int cnt = model.getSize();

		if (priceScale == null) {
			for (int i = 0; i < cnt; i++) {
				if (model.getElementAt(i) == null)
					return i;
			}
			return -1; // Not found
		}

		for (int i = 0; i < cnt; i++) {
			LookupTable other = (LookupTable) model.getElementAt(i);

			if (priceScale.equals(other))
				return i;

			// Keys are compared by reference first, so two null keys match: a scale with a null
			// key finds the first non-null element whose key is also null.
			if ((other != null) &&
				((priceScale.getKey() == other.getKey()) ||
				((priceScale.getKey() != null) && priceScale.getKey().equals(other.getKey())))) {
				// Return the first one found.
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies all of our price scales to the specified price priceScale model.
	 *
	 * @param  pacm  The price priceScale model to copy our price scales to.
	 * This argument must not be <code>null</code>.
	 * @param  newInstances  Determines whether instantiate a copy of
	 * each price scale.
	 */
	public final void copyTo(PriceScaleModel pacm, boolean newInstances) {
		// The target is emptied first, so it ends with exactly this model's elements, in the same
		// order.
		pacm.model.removeAllElements();
		for (int i = 0; i < model.getSize(); i++) {
			LookupTable proto = (LookupTable) model.getElementAt(i);

			if (newInstances && (proto != null)) {
				LookupTable impl = new LookupTable();
				proto.copyTo(impl);
				pacm.add(impl);
			} else {
				// We take the instance
				pacm.add(proto);
			}
		}
	}

	/**
	 * Tells whether the current model has the same elements as the
	 * specified other.
	 *
	 * @param  other  The other model. This argument must not be <code>null</code>.
	 *
	 * @return <code>true</code> if the current model has the
	 * same elements as the one specified in <tt>other</tt>, <br>
	 * <code>false</code> otherwhise.
	 */
	public final boolean hasSameElements(PriceScaleModel other) {
		if (other == this)
			return true;

		ExDefaultComboBoxModel model2 = other.model;

		if (model == model2)
			return true;

		if ((model == null) || (model2 == null))
			return false;

		int size1 = model.getSize();
		if (model2.getSize() != size1)
			return false;

		// Order matters: elements are compared position by position with contentEquals, and null
		// matches only null at the same index.
		for (int i=0; i<size1; i++) {
			LookupTable pacl1 = (LookupTable)model.getElementAt(i);
			LookupTable pacl2 = (LookupTable)model2.getElementAt(i);

			if (pacl1 == null) {
				if (pacl2 != null)
					return false;
			} else {
				if (!pacl1.contentEquals(pacl2))
					return false;
			}
		}

		return true;
	}

	/**
	 * Finds the price scale with the given id.
	 *
	 * @param  key  The id to search a price scale for.
	 *
	 * @return  The price scale matching the given id
	 * if available, <code>null</code> otherwhise.
	 */
	public final LookupTable findByKey(String key) {
		// A null key finds the first element whose key is null. Null elements are skipped in both
		// branches.
		int c = model.getSize();
		LookupTable temp;

		// Return the first one found with a matching id.
		if (key == null) {
			for (int i = 0; i < c; i++) {
				if (((temp = (LookupTable)model.getElementAt(i)) != null) && (temp.getKey() == null))
					return temp;
			}
		} else {
			for (int i = 0; i < c; i++) {
				if (((temp = (LookupTable)model.getElementAt(i)) != null) && key.equals(temp.getKey()))
					return temp;
			}
		}
		return null;
	}

	/**
	 * Finds the price scale with the given name.
	 *
	 * @param  name  The name to search a price scale for.
	 *
	 * @return  The price scale matching the given name
	 * if available, <code>null</code> otherwhise.
	 */
	public final LookupTable findByName(String name) {
		// Same rules as findByKey, applied to the name.
		int c = model.getSize();
		LookupTable temp;

		// Return the first one found with a matching name.
		if (name == null) {
			for (int i = 0; i < c; i++) {
				if (((temp = (LookupTable)model.getElementAt(i)) != null) && (temp.getName() == null))
					return temp;
			}
		} else {
			for (int i = 0; i < c; i++) {
				if (((temp = (LookupTable)model.getElementAt(i)) != null) && name.equals(temp.getName()))
					return temp;
			}
		}
		return null;
	}

	/**
	 * Getter(s)
	 */
	public final DefaultComboBoxModel getModel() {
		// The live model. Elements added through it directly skip the dispatch-thread handling of
		// add.
		return model;
	}

}
