/*
 * Plain holder for one day's entry: the date split into year, month and day, integer Intimate,
 * NoteST and Pill values, text Note and Mood, and float Weight and Temperature, with getter and
 * setter pairs and no validation.
 */
package com.lanletro.note;

public class Contact
{
 
    /**
     * Row id; stays 0 unless it is set through the id constructor or setID.
     */
    int _id;
    /**
     * The calendar parts are kept as separate ints, which matches the Year, Month and Day columns
     * that the note store uses to find a day's row.
     */
    int _Year,_Month,_Day,_Intimate,_NoteST,_Pill;
    /**
     * When the note store creates a day's row without a value for these, it stores -1.
     */
    float _Weight,_Temperature;
    /**
     * Mood is text here, while the note store's UpdateMood writes the decimal text of an int, for
     * example 3 as "3".
     */
    String _Note,_Mood;
    
    
    // Empty constructor
    public Contact(){
         
    }
 
        /**
         * Builds a complete entry; the id comes last in the parameter list, after Temperature.
         */
        public Contact(int Year,int Month,int Day,int Intimate
                ,String Note,int NoteST,int Pill,String Mood,float Weight,float Temperature,int id){
        this._Year=Year;        
        this._Month=Month;
        this._Day=Day; 
        this._Intimate=Intimate;
        this._Note=Note;
        this._NoteST=NoteST;
        this._Pill=Pill;
        this._Mood=Mood;
        this._Weight=Weight;
        this._Temperature=Temperature;
        this._id=id;
    }
    
    
        /**
         * Takes the same values without an id, so _id keeps Java's default of 0 until setID is
         * called.
         */
        public Contact(int Year,int Month,int Day,int Intimate
                ,String Note,int NoteST,int Pill,String Mood,float Weight,float Temperature){
        this._Year=Year;        
        this._Month=Month;
        this._Day=Day; 
        this._Intimate=Intimate;
        this._Note=Note;
        this._Pill=Pill;
        this._Mood=Mood;
        this._Weight=Weight;
        this._Temperature=Temperature;
        this._NoteST=NoteST;
    }
    
    
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
    
    // getting Year
    public int getYear(){
        return this._Year;
    }
    
   // setting Year
    public void setYear(int Year){
        this._Year = Year;
    }
         // getting Month
    public int getMonth(){
        return this._Month;
    }
    
   // setting Month
    public void setMonth(int Month){
        this._Month = Month;
    }
    
         // getting Day
    public int getDay(){
        return this._Day;
    }
    
   // setting Day
    public void setDay(int Day){
        this._Day = Day;
    }
         // getting Intimate
    public int getIntimate(){
        return this._Intimate;
    }
    
   // setting Intimate
    public void setIntimate(int Intimate){
        this._Intimate = Intimate;
    }
         // getting Note
    public String getNote(){
        return this._Note;
    }
    
   // setting Note
    public void setNote(String Note){
        this._Note = Note;
    }
    
      public int getNoteST(){
        return this._NoteST;
    }
    
   // setting NoteST
    public void setNoteST(int NoteST){
        this._NoteST = NoteST;
    }
    
    public int getPill(){
        return this._Pill;
    }
    
   // setting Pill
    public void setPill(int Pill){
        this._Pill = Pill;
    }
    
         // getting Mood
    public String getMood(){
        return this._Mood;
    }
    
   // setting Mood
    public void setMood(String Mood){
        this._Mood = Mood;
    }
    
     public float getWeight(){
        return this._Weight;
    }
    
   // setting Weight
    public void setMood(float Weight){
        // The float overload of setMood is what writes _Weight, so a float argument changes the
        // weight while a String argument picks the other overload and sets _Mood.
        this._Weight = Weight;
    }
    
       public float getTemperature(){
        return this._Temperature;
    }
    
   // setting Temperature
    public void setTemperature(float Temperature){
        this._Temperature = Temperature;
    }
    
}
