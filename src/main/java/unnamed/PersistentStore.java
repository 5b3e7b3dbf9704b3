/*
 * Base for data kept in a named MIDP record store. open creates the store if it is absent, then
 * calls loadRecords when it already holds records or initRecords when it is empty. close closes
 * the store. Any failure is rethrown as a RuntimeException carrying the path and the step.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public abstract class PersistentStore {
    public String path;
    public RecordStore store;

    public abstract void initRecords() throws Exception;

    public abstract void loadRecords() throws Exception;

    public PersistentStore(String path) {
        this.path = path;
    }

    public final void open() {
        try {
            this.store = RecordStore.openRecordStore(this.path, true);
            if (this.store.getNumRecords() > 0) {
                loadRecords();
            } else {
                initRecords();
            }
        } catch (Exception e) {
            // The message has the form path::open::exception, so the failing store and step can be
            // told apart.
            throw new RuntimeException(new StringBuffer(String.valueOf(this.path)).append("::open::").append(e).toString());
        }
    }

    public final void close() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
            } catch (Exception e) {
                throw new RuntimeException(new StringBuffer(String.valueOf(this.path)).append("::close::").append(e).toString());
            }
        }
    }
}
