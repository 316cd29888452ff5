package com.welbelio.linlilinwai.udp;

import java.util.List;

/**
 * executeForResult returns only the first result; use executeForResults when several devices are
 * expected to answer.
 */
public interface IEsptouchTask {

	/**
	 * Interrupt the executing task if you don't need its result
	 */
	void interrupt();

	/**
	 * Whether the task is cancelled
	 */
	boolean isCancelled();

	/**
	 * Execute the Esptouch task and return the first result.
	 * 
	 * @return the first esptouch result
	 */
	IEsptouchResult executeForResult();

	/**
	 * Execute the Esptouch task and return the list of results.
	 * 
	 * @param expectTaskResultCount
	 *            : the expected number of results which you want to receive.
	 */
	List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
