/*
 * Runs the adapter's run on a new thread, then messages the handler so afterRun follows on the
 * creating thread.
 */
package ezek.tool;

import android.os.Handler;
import android.os.Message;

public class ThreadWork implements Runnable {
	private ThreadAdapter adapter;
	  public ThreadWork(ThreadAdapter adapter) {
	        this.adapter = adapter;
	    }
					  
	  /**
	   * A no-argument Handler binds to the creating thread's Looper, so construct this object on a
	   * looper thread.
	   */
	  private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            adapter.afterRun();
	        }
	  };
	  public void execute(){
  		final Thread thread = new Thread(this);
		thread.start();
	
	  }
	  @Override
	    public void run() {
		  adapter.run();	         
	         handler.sendEmptyMessage(0);
	    }

}
