package com.baidu.newbridge.client.event;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 * 观察者实体
 * </pre>
 */
public class Observable {
	private boolean changed = false;
	/**
	 * Holds one observer list per type, created on first add and dropped whole by deleteObservers.
	 */
	private HashMap<Integer, ArrayList<Observer>> obsMap;

	public Observable() {
		obsMap = new HashMap<Integer, ArrayList<Observer>>();
	}

	/**
	 * 添加观察者
	 * 
	 * @param type
	 * @param o
	 */
	public synchronized void addObserver(int type, Observer o) {
		// There is no duplicate check, so adding the same observer twice gives it two update calls
		// per notify.
		ArrayList<Observer> obsList = obsMap.get(type);
		if (obsList == null) {
			obsList = new ArrayList<Observer>();
			obsMap.put(type, obsList);
		}

		obsList.add(o);
	}

	protected synchronized void clearChanged() {
		changed = false;
	}

	/**
	 * 移除所有观察者
	 */
	public synchronized void deleteAllObservers() {
		obsMap.clear();
	}

	/**
	 * 移除观察者
	 * 
	 * @param type
	 * @param o
	 */
	public synchronized void deleteObserver(int type, Observer o) {
		// ArrayList.remove drops only the first matching entry, so a twice-added observer needs
		// two calls.
		ArrayList<Observer> obsList = obsMap.get(type);
		if (obsList != null) {
			obsList.remove(o);
		}
	}

	/**
	 * 移除某个类型的所有观察者
	 * 
	 * @param type
	 */
	public synchronized void deleteObservers(int type) {
		obsMap.remove(type);
	}

	public synchronized boolean hasChanged() {
		return changed;
	}

	/**
	 * 通知观察者
	 * 
	 * @param type
	 * @param arg
	 */
	public void notifyObservers(int type, Object arg) {
		ArrayList<Observer> arrLocal = null;
		synchronized (this) {
			// Observers are called outside the lock so that callbacks
			// into arbitrary code do not run while holding this monitor.
			ArrayList<Observer> obsList = obsMap.get(type);
			if (obsList != null) {
				arrLocal = new ArrayList<Observer>(obsList);
			}
			// changed is cleared on every notify, even when no observer is registered for the
			// type.
			clearChanged();
		}
		if (arrLocal != null) {
			// Observers run in the order they were added, each receiving this instance and arg as
			// passed.
			for (Observer obj : arrLocal) {
				obj.update(this, arg);
			}
		}

	}

	protected synchronized void setChanged() {
		changed = true;
	}
}
