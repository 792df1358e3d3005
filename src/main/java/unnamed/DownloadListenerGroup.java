/*
 * Fans download-task callbacks out to several listeners per task. A single shared listener is
 * handed to each task through task.m; every callback it receives looks up the listener list stored
 * in listenerMap under the key returned by task.c(), then forwards the same arguments to each
 * entry in insertion order. Keys added through addPendingId have their whole list dropped after
 * taskEnd has been forwarded. Registration and removal methods are synchronized on this object,
 * while lookup copies the list into an array before iterating.
 */
package unnamed;

import android.util.SparseArray;

import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadListenerGroup {
    /**
     * The one listener given to tasks; it owns no state and reads listenerMap and pendingIds from
     * the enclosing group at callback time.
     */
    public final DownloadTaskListener listener;
    public final SparseArray<ArrayList<DownloadTaskListener>> listenerMap;
    /**
     * Keys whose listener lists are removed once taskEnd has been forwarded; entries are never
     * taken out of this list.
     */
    public final List<Integer> pendingIds;

    public DownloadListenerGroup() {
        List<Integer> arrayList = new ArrayList();
        this.pendingIds = arrayList;
        this.listener = new DownloadTaskListener() {
            @Override
            public void fetchProgress(com.liulishuo.okdownload.a task, int blockIndex, long increaseBytes) {
                // The array is a copy, so a listener that removes itself during this callback does
                // not disturb the loop.
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.fetchProgress(task, blockIndex, increaseBytes);
                        }
                    }
                }
            }

            @Override
            public void taskStart(com.liulishuo.okdownload.a task) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.taskStart(task);
                        }
                    }
                }
            }

            @Override
            public void downloadFromBeginning(com.liulishuo.okdownload.a task, BreakpointData info, ResumeFailedCause cause) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.downloadFromBeginning(task, info, cause);
                        }
                    }
                }
            }

            @Override
            public void connectEnd(com.liulishuo.okdownload.a task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
                        }
                    }
                }
            }

            @Override
            public void fetchStart(com.liulishuo.okdownload.a task, int blockIndex, long contentLength) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.fetchStart(task, blockIndex, contentLength);
                        }
                    }
                }
            }

            @Override
            public void fetchEnd(com.liulishuo.okdownload.a task, int currentOffset, long totalLength) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.fetchEnd(task, currentOffset, totalLength);
                        }
                    }
                }
            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.a task, EndCause cause, Exception realCause) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.taskEnd(task, cause, realCause);
                        }
                    }
                    // Cleanup happens only when listeners were found for the task; the key stays
                    // in pendingIds, so lists attached later under it are dropped again at the
                    // next taskEnd.
                    if (pendingIds.contains(task.c())) {
                        removeListeners(task.c());
                    }
                }
            }

            @Override
            public void connectTrialStart(com.liulishuo.okdownload.a task, Map<String, List<String>> requestHeaderFields) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.connectTrialStart(task, requestHeaderFields);
                        }
                    }
                }
            }

            @Override
            public void downloadFromBreakpoint(com.liulishuo.okdownload.a task, BreakpointData info) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.downloadFromBreakpoint(task, info);
                        }
                    }
                }
            }

            @Override
            public void connectTrialEnd(com.liulishuo.okdownload.a task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.connectTrialEnd(task, responseCode, responseHeaderFields);
                        }
                    }
                }
            }

            @Override
            public void connectStart(com.liulishuo.okdownload.a task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                DownloadTaskListener[] listeners = DownloadListenerGroup.findListeners(task, listenerMap);
                if (listeners != null) {
                    for (DownloadTaskListener listener : listeners) {
                        if (listener != null) {
                            listener.connectStart(task, responseCode, responseHeaderFields);
                        }
                    }
                }
            }
        };
        // Assigned after the anonymous listener is built; this works because the listener reads
        // the field only when a callback fires.
        this.listenerMap = new SparseArray<>();
    }

    public synchronized void addPendingId(int id) {
        // Duplicates are ignored, so each key appears at most once.
        if (this.pendingIds.contains(Integer.valueOf(id))) {
            return;
        }
        this.pendingIds.add(Integer.valueOf(id));
    }

    public synchronized void enqueueListener(com.liulishuo.okdownload.a task, DownloadTaskListener listener) {
        attachListener(task, listener);
        // The shared listener goes to task.m only when isCompleted is false; the listener is
        // attached in either case.
        if (!isCompleted(task)) {
            task.m(this.listener);
        }
    }

    public synchronized void attachListener(com.liulishuo.okdownload.a task, DownloadTaskListener listener) {
        int id = task.c();
        ArrayList<DownloadTaskListener> listeners = this.listenerMap.get(id);
        if (listeners == null) {
            listeners = new ArrayList<>();
            this.listenerMap.put(id, listeners);
        }
        // contains uses equals, so adding an equal listener twice is a no-op and the
        // AssistListener setting is applied only on the first add.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (listener instanceof AssistListener) {
                ((AssistListener) listener).setAlwaysRecoverModel(true);
            }
        }
    }

    public synchronized void removeListeners(int id) {
        this.listenerMap.remove(id);
    }

    /**
     * Removes the listener from the list of every key, then drops keys whose lists became empty.
     */
    public synchronized void removeListener(DownloadTaskListener listener) {
        int size = this.listenerMap.size();
        List<Integer> removeKeys = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            List<DownloadTaskListener> taskListeners = this.listenerMap.valueAt(i);
            if (taskListeners != null) {
                taskListeners.remove(listener);
                if (taskListeners.isEmpty()) {
                    // Keys are collected and removed after the loop because removing from the
                    // SparseArray while iterating by index would shift later entries and skip
                    // some.
                    removeKeys.add(Integer.valueOf(this.listenerMap.keyAt(i)));
                }
            }
        }
        for (int removeKey : removeKeys) {
            this.listenerMap.remove(removeKey);
        }
    }

    public boolean isCompleted(com.liulishuo.okdownload.a task) {
        return StatusUtil.c(task);
    }

    public static DownloadTaskListener[] getListeners(com.liulishuo.okdownload.a task, SparseArray<ArrayList<DownloadTaskListener>> listenerMap) {
        int id = task.c();
        ArrayList<DownloadTaskListener> listeners = listenerMap.get(id);
        // A missing list and an empty list both yield null, which callers treat as no listeners.
        if (listeners == null || listeners.size() <= 0) {
            return null;
        }
        DownloadTaskListener[] resultListeners = new DownloadTaskListener[listeners.size()];
        listeners.toArray(resultListeners);
        return resultListeners;
    }

    /**
     * Delegates with a raw SparseArray parameter, so the element type is unchecked at compile
     * time.
     */
    public static DownloadTaskListener[] findListeners(com.liulishuo.okdownload.a task, SparseArray listenerMap) {
        return getListeners(task, listenerMap);
    }
}
