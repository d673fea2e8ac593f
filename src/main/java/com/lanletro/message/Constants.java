/*
 * Names shared by the message store: the SQLite database name and version, the table, and the
 * column names used both as ContentValues keys and inside query text.
 */
package com.lanletro.message;

public class Constants 
{ 
     public static final String KEY_ID = "id";  
     public static final String TABLE_NAME = "DataMessage";  
     public static final String DATABASE_NAME = "MessageDB"; 
     public static final int DATABASE_VERSION = 1;  
     
     public static final String Message = "Message";
     public static final String Title = "Title";
     public static final String Folder = "Folder";
     public static final String Unreed = "Unreed";
	        
}
