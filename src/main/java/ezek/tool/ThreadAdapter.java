/*
 * Job for ThreadWork: run works off-thread, and afterRun runs afterward through its handler.
 */
package ezek.tool;

public interface ThreadAdapter {
	/********************
	 * 執行緒執行,抽離自run
	 */
	public abstract void run();

	/***************************************
	 * run結束之後執行
	 */
	public abstract void afterRun();			
}
