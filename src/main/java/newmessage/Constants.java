/*
 * Names the SQLite database, its version, the message table and its columns, so MyDBMessage builds
 * every query and insert from the same identifiers.
 */
package newmessage;

public class Constants {

	 public static final int DATABASE_VERSION = 1;
	 
	 // Database Name
	 public static final String DATABASE_NAME = "NewMessageDB";
	 
	 // table name
	 public static final String TABLE_NAME = "DataMessage";
	 public static final String TypeInfo = "TypeInfo";
	 // Table columns
	 public static final String KEY_ID = "id";
	 public static final String Title = "Title";
	 public static final String Message = "Message";
	 public static final String Folder = "Folder";
	 public static final String Unreed = "Unreed";
}
