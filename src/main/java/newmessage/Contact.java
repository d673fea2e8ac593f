/*
 * Plain holder for one stored message row: title, message text, folder, unread marker, type tag
 * and numeric id, matching the columns named in Constants. The six-argument constructor sets the
 * id, while the five-argument one leaves it at 0 until setID is called. Every field except the id
 * is a String.
 */
package newmessage;

public class Contact {
	 
    //private variables
	String _Title;
	String _Message;
	String _Folder;
	/**
	 * Kept as text, matching the String value MyDBMessage writes to the Unreed column.
	 */
	String _Unreed;
	String _TypeInfo;
    /**
     * Fields have package access, so other classes in newmessage can read them directly without
     * the getters.
     */
    int _id;
     
    // Empty constructor
    public Contact(){
         
    }
    // constructor   
    public Contact(String Title, String Message,String Folder,String Unreed,int id,String TypeInfo){
    	this._Folder = Folder;
    	this._Message = Message;
    	this._Title = Title;
    	this._Unreed = Unreed;
    	this._TypeInfo = TypeInfo;
        this._id = id;
    }  
    // constructor
    public Contact(String Title, String Message,String Folder,String Unreed,String TypeInfo){
    	// The id is not set here, so it stays at Java's default of 0.
    	this._TypeInfo = TypeInfo;
    	this._Folder = Folder;
    	this._Message = Message;
    	this._Title = Title;
    	this._Unreed = Unreed;
   }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
    
    // getting Unreed
    public String GetUnreed(){
        return this._Unreed;
    }
     
    // setting Unreed
    public void SetUnreed(String sUnreed){
        this._Unreed = sUnreed;
    }
    
    
    // getting Folder
    public String getFolder(){
        return this._Folder;
    }
     
    // setting Folder
    public void setFolder(String sFolder){
        this._Folder = sFolder;
    }
    
    // getting Message
    public String getMessage(){
        return this._Message;
    }
     
    // setting Message
    public void setMessage(String sMessage){
        this._Message = sMessage;
    }
    //getting Title
    public String getTitle(){
        return this._Title;
    }
     
    // setting Title
    public void setTitle(String sTitle){
        this._Title = sTitle;
    }

    // getting TypeInfo
    public String getTypeInfo(){
        return this._TypeInfo;
    }

    // setting TypeInfo
    public void setTypeInfo(String sTypeInfo){
        this._TypeInfo = sTypeInfo;
    }
}
