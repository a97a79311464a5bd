/*
 * Callbacks that MultimediaExecutor makes around a whole run and around each script line.
 */
package de.pelravan.hit.multimedia;

public interface MultimediaExecutorListener {
	void startingExecution(String msg);
	void finishedExecution(String msg);
	void executingCommand(String msg);
	void finishedCommand(boolean success, String msg);
}
