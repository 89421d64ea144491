/*
 * Runs image loads on a five-thread pool while keeping at most one pending load per URL.
 * loadImageTask adds the URL to a pending set and submits a LoadImageRunnable, which calls
 * removeTask when it finishes. isIdle and isLoading read that set. Reads and changes of the set's
 * contents happen under the lock on this instance.
 */
package com.quatelix.discovery.main;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageTaskExecutor {

	private static final String TAG = "RsImageExecutorService";
	private static final int MAX_THREAD_POOL_SIZE = 5;
	private static ImageTaskExecutor mInstance = null;
	private ExecutorService executor = null;
	private static Set<String> mLoadImageTaskSet;

	public static ImageTaskExecutor getInstance() {

		if (mInstance == null) {
			mInstance = new ImageTaskExecutor();
		}
		return mInstance;
	}

	public ImageTaskExecutor() {

	}
	
	public void destroy(){
		
		if (executor != null){
			// shutdown lets already submitted loads finish; their later removeTask calls find the
			// set already cleared.
			executor.shutdown();
		}
		
		synchronized (this) {
			if (mLoadImageTaskSet != null){
				mLoadImageTaskSet.clear();
			}
		}
	}

	public boolean isIdle() {

		synchronized (this) {

			if (mLoadImageTaskSet == null || mLoadImageTaskSet.size() == 0) {
				return true;
			}

			return false;
		}
	}

	public boolean isLoading(String imageUrl) {

		synchronized (this) {

			boolean result = false;
			if (mLoadImageTaskSet != null) {
				result = mLoadImageTaskSet.contains(imageUrl);
			}
			return result;
		}
	}

	public void loadImageTask(final String imageUrl, int size) {
		
		// The pool and the pending set are created together on the first load, and again after
		// destroy.
		if (executor == null || executor.isShutdown()){
			// The pool and the pending set are rebuilt together here after destroy.
			executor = Executors.newFixedThreadPool(MAX_THREAD_POOL_SIZE);
			mLoadImageTaskSet = new HashSet<String>();
		}
		
		synchronized (this) {
			// A URL that is already pending is dropped, so repeated requests get only the one
			// completion notification.
			if (mLoadImageTaskSet.contains(imageUrl)){
				return;
			}
			
			mLoadImageTaskSet.add(imageUrl);
		}
				
		executor.submit(new LoadImageRunnable(this, imageUrl, size));
	}
	
	final void removeTask(final String imageUrl) {
		
		synchronized (this) {
			if (mLoadImageTaskSet != null){
				mLoadImageTaskSet.remove(imageUrl);
			}
		}
	}
}
