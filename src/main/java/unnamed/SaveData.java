/*
 * Keeps the highest unlocked mission as one int in the store named "save". initRecords writes 1
 * into a new store, and loadRecords reads the int back from record 1. load opens and closes the
 * store, then copies maxMission to the mission map; save writes the map's value only when it
 * differs. Both use game.missionMap, so they need it created first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved progress: the highest unlocked mission, in record 1.
 */
public final class SaveData extends PersistentStore {
    public GameController game;
    // The value the store holds.
    public int maxMission = 1;

    public SaveData(GameController game) {
        super("save");
        this.game = game;
    }

    public final void initRecords() throws Exception {
        this.maxMission = 1;
        byte[] data = toBytes();
        this.store.addRecord(data, 0, data.length);
    }

    public final void loadRecords() throws Exception {
        // Record 1 holds the four bytes written by toBytes.
        this.maxMission = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1))).readInt();
    }

    // Reads the progress into the mission map.
    public final void load() {
        try {
            open();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is copied even when opening failed, so the map gets 1 or the last known value.
        this.game.missionMap.maxMission = this.maxMission;
    }

    // Writes the mission map's progress when it differs from the stored one.
    public final void save() {
        int mission = this.game.missionMap.maxMission;
        // For example, clearing mission 1 raises the map to 2, which differs from the stored 1 and
        // is written.
        if (mission != this.maxMission) {
            try {
                open();
                this.maxMission = mission;
                byte[] data = toBytes();
                this.store.setRecord(1, data, 0, data.length);
                close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] toBytes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(this.maxMission);
        return bytes.toByteArray();
    }
}
