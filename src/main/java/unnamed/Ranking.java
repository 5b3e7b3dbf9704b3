package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The ranking: five name and score pairs, best first, one record each (record i + 1 holds entry i).
 */
public final class Ranking extends PersistentStore {
    public String[] names = new String[5];
    public int[] scores = new int[5];

    public Ranking() {
        super("ranking");
    }

    // An empty store gets five default entries.
    public final void initRecords() throws Exception {
        for (int i = 0; i < 5; i++) {
            this.names[i] = "无名";
            this.scores[i] = 500 - 100 * i;
            byte[] data = toBytes(i);
            this.store.addRecord(data, 0, data.length);
        }
    }

    public final void loadRecords() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Record IDs start at 1, and initRecords added the five entries in order, so entry i
            // is record i + 1.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(i + 1)));
            this.names[i] = in.readUTF();
            this.scores[i] = in.readInt();
        }
    }

    // 1 when the score beats the lowest of the five, else 0.
    public final int checkScore(int score) {
        // A score equal to the lowest does not qualify.
        return score > this.scores[4] ? 1 : 0;
    }

    // Inserts the entry in order, drops the one pushed to sixth place and writes the open store.
    public final void addRecord(int score, String name) {
        // The loop walks up from the bottom, moving each beaten entry down one place; entry 4 is
        // overwritten. For example, 350 against 500, 400, 300, 200, 100 stops at i = 2. 300 and
        // 200 move down, 100 is dropped, and 350 goes into place 2.
        int i = 5;
        while (i > 0 && score > this.scores[i - 1]) {
            if (i < 5) {
                this.names[i] = this.names[i - 1];
                this.scores[i] = this.scores[i - 1];
            }
            i--;
        }
        // A score beating none leaves i at 5. The table is unchanged, but all five records are
        // still rewritten.
        if (i < 5) {
            this.names[i] = name;
            this.scores[i] = score;
        }
        try {
            for (int j = 0; j < 5; j++) {
                byte[] data = toBytes(j);
                this.store.setRecord(j + 1, data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getName(int i) {
        return this.names[i];
    }

    public final int getScore(int i) {
        return this.scores[i];
    }

    private byte[] toBytes(int i) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The layout is a UTF name followed by an int score, which loadRecords reads in the same
        // order.
        out.writeUTF(this.names[i]);
        out.writeInt(this.scores[i]);
        return bytes.toByteArray();
    }
}
