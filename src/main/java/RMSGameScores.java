/*
 * Keeps hi-scores in the record store "hiscores", one record per score, and reads them back
 * ranked. addScore writes an int and then a UTF string, and printScores reads each record back the
 * same way and insertion-sorts the best into the caller's arrays. Exceptions are caught and
 * ignored, so a failure leaves the arrays filled only as far as the loop reached.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * RMSGameScores.java: Hi-scores kept in the phone's record store
 */

public class RMSGameScores {

    //
    // Members
    //

    private RecordStore rs;

    //
    // Constructor
    //

    public RMSGameScores() {

        super();

        try {

            // The true argument creates the store when it does not exist; if opening fails, rs
            // keeps its default null.
            rs=RecordStore.openRecordStore("hiscores", true);

        } catch(Exception e) {

        }

    }

    //
    // Add score
    //

    public void addScore(int score, String name) {

        // One record a score: the score, then the name.
        try {

            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            DataOutputStream os=new DataOutputStream(bo);
            // printScores calls readInt and then readUTF, so these two writes must stay in this
            // order.
            os.writeInt(score);
            os.writeUTF(name);
            byte[] b=bo.toByteArray();
            rs.addRecord(b, 0, b.length);

        } catch(Exception e) {

        }

    }

    //
    // Best scores, highest first
    //

    public void printScores(String[] names, String[] scores) {

        // n counts the rows filled so far, and val keeps each row's score as an int because the
        // scores array holds only strings.
        int i, n=0, len=names.length;
        int[] val=new int[len];

        for(i=0; i<len; i++) {

            names[i]="";
            scores[i]="";

        }

        try {

            RecordEnumeration re=rs.enumerateRecords(null, null, false);

            while(re.hasNextElement()) {

                DataInputStream is=new DataInputStream(new ByteArrayInputStream(re.nextRecord()));
                int s=is.readInt();
                String nm=is.readUTF();

                // Insertion into the rows kept so far; a score below a full table drops out.
                i=n<len?n++:len;

                // Equal scores keep the earlier record above. With 3 rows holding 9, 5, 4 and s=6,
                // i starts at 3, the 4 falls out, the 5 moves to row 2 and the 6 lands in row 1.
                while(i>0 && val[i-1]<s) {

                    if(i<len) {

                        val[i]=val[i-1];
                        names[i]=names[i-1];
                        scores[i]=scores[i-1];

                    }

                    i--;

                }

                // i equals len only when the table is full and s beats no row, so the score is
                // dropped.
                if(i<len) {

                    val[i]=s;
                    names[i]=nm;
                    scores[i]=String.valueOf(s);

                }
            }

        } catch(Exception e) {

        }

    }

}
