/*
 * Plain holder for one message row: a numeric id plus title, body, folder and Unreed text, each
 * read and written through getter and setter pairs with no checks.
 */
package com.lanletro.message;

public class Contact
{
 
    int _id;
    String _Folder,_Title,_Message,_Unreed;
     
    // Empty constructor
    public Contact(){
         
    }
 
        /**
         * Builds a message that carries its row id alongside all four text fields.
         */
        public Contact(String Title,String Message,String Folder,String Unreed,int id,String TypeInfo){
this._Folder=Folder;        
        this._Message=Message;
        this._Title=Title; 
		this._Unreed=Unreed;
        this._id=id;
    }
    
       /**
        * Leaves _id at Java's default of 0, so getID returns 0 until setID is called.
        */
       public Contact(String Title,String Message,String Folder,String Unreed,String TypeInfo){
this._Folder=Folder;        
        this._Message=Message;
        this._Title=Title;     
        this._Unreed=Unreed;
		    }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
    
      
    /**
     * Returns the Unreed string exactly as stored, with no conversion to a flag or number.
     */
    public String GetUnreed(){
        return this._Unreed;
    }
    
    
   // setting Unreed
    public void SetUnreed(String Unreed){
        this._Unreed = Unreed;
    }
    
     
    // getting Folder
    public String getFolder(){
        return this._Folder;
    }
    
    
   // setting Folder
    public void setFolder(String Folder){
        this._Folder = Folder;
    }
    
    
       // getting Message
    public String getMessage(){
        return this._Message;
    }
    
    
   // setting Message
    public void setMessage(String Message){
        this._Message = Message;
    }
    
       // getting Title
    public String getTitle(){
        return this._Title;
    }
    
   // setting Title
    public void setTitle(String Title){
        this._Title = Title;
    }     
}
