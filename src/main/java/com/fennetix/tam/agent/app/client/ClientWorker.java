/*
 * Runs forever on the client's worker thread: under the queue's lock it waits while the queue is
 * empty, then has the client process one task; interrupts are logged and the loop continues.
 */
package com.fennetix.tam.agent.app.client;

class ClientWorker implements Runnable {
    final TAMAClientImpl client;

    ClientWorker(TAMAClientImpl client) {
        this.client = client;
    }

    @Override
    public void run() {
        while (true) {
            try {
                synchronized (client.taskQueue) {
                    if (client.taskQueue.size() == 0) {
                        client.taskQueue.wait();
                    }
                    client.processNextTask();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
