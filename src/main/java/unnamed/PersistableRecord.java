/*
 * Keeps a record of strings, a list of items and a boolean, and writes it to or reads it from a
 * Java object stream through Externalizable. writeExternal writes title, subject, the item count
 * and then each item, then a presence boolean ahead of each optional note and extra, and finally
 * flag. readExternal reads that same sequence in the same order, so the two methods must change
 * together. Each setter also sets the matching has-flag.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class PersistableRecord implements Externalizable {

		public String title = "";

		public String subject = "";

		/**
		 * readExternal adds to this list rather than replacing it, so reading into an instance
		 * that already holds items keeps the earlier ones.
		 */
		public List<String> items = new ArrayList<>();

		public String note = "";
		/**
		 * writeExternal uses this flag to decide whether note is written at all. setNote sets it.
		 */
		public boolean hasNote;

		public String extra = "";
		public boolean hasExtra;

		public boolean flag = false;
		public boolean hasFlag;
    public PersistableRecord() {}

    public PersistableRecord setTitle(String title) {
      hasTitle = true;
      this.title = title;
      return this;
    }

		public PersistableRecord setSubject(String subject) {
			hasSubject = true;
			this.subject = subject;
			return this;
		}
		
		public PersistableRecord setNote(String note) {
			hasNote = true;
			this.note = note;
			return this;
		}
		
		public PersistableRecord setExtra(String extra) {
			hasExtra = true;
			this.extra = extra;
			return this;
		}
		
		public PersistableRecord setFlag(boolean flag) {
			hasFlag = true;
			this.flag = flag;
			return this;
		}

    public int getItemCount() {
      return items.size();
    }

    /**
     * setTitle and setSubject set these, but writeExternal writes title and subject whether or not
     * the flags are set.
     */
    public boolean hasTitle, hasSubject;

		@Override
		public void readExternal(ObjectInput 
				input) throws IOException {
			setTitle(input.readUTF());
			setSubject(input.readUTF());
			// An item count of n is followed by n UTF strings. A count of 0 reads no items.
			int n = input.readInt();
			for(int i = 0; i < n; i++) {
				String item = input.readUTF();
				items.add(item);
			}
			// Each optional string comes after a boolean. When that boolean is false, nothing more
			// is read for the field and it keeps its empty-string default.
			if(input.readBoolean()) {
				setNote(input.readUTF());
			}
			if(input.readBoolean()) {
				setExtra(input.readUTF());
			}
			setFlag(input.readBoolean());
		}

		@Override
		public void writeExternal(ObjectOutput output) throws IOException {
			output.writeUTF(title);
			output.writeUTF(subject);
			int n = getItemCount();
			output.writeInt(n);
			for(int i = 0; i < n; i++) {
				String item = items.get(i);
				output.writeUTF(item);
			}
			// The presence flag goes out before the value, which is the order readExternal
			// expects.
			output.writeBoolean(hasNote);
			if(hasNote) {
				output.writeUTF(note);
			}
			output.writeBoolean(hasExtra);
			if(hasExtra) {
				output.writeUTF(extra);
			}
			output.writeBoolean(flag);
		}
}
