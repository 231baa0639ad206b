/*
 * Runs queued tasks in arrival order, each on its own new thread, with a cap on how many run at
 * once. A single shared instance comes from getInstance. enqueue adds a task and starts one if a
 * slot is free, and each finished task calls onTaskFinished to free its slot and start the next.
 */
package com.velvetia.forsauaeen.network;

import java.util.ArrayList;

public class RequestQueue {


    private ArrayList<Runnable> pendingTasks;
    private ArrayList<Runnable> runningTasks;
    private static RequestQueue instance;

    public static synchronized RequestQueue getInstance() {
        if (instance == null)
            instance = new RequestQueue();
        return instance;
    }

    public RequestQueue() {
        runningTasks = new ArrayList<Runnable>();
        pendingTasks = new ArrayList<Runnable>();
    }

    /**
     * Takes the oldest pending task and moves it to the running list under the same lock, so both
     * lists change together.
     */
    private synchronized void startNext() {
        if (!pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.get(0);
            pendingTasks.remove(0);
            runningTasks.add(task);
            Thread thread = new Thread(task);
            thread.start();
        }
    }

    public synchronized void onTaskFinished(Runnable obj) {
        runningTasks.remove(obj);
        startNext();
    }

    public synchronized void enqueue(Runnable obj) {
        pendingTasks.add(obj);
        // at most 5 tasks run at the same time
        if (runningTasks.size() < 5)
            startNext();

    }

}
