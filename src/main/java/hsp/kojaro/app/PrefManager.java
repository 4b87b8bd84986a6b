/*
 * Persists the app's settings, session tokens, profile fields, location choices, search filters
 * and cached item lists as key/value pairs in one private SharedPreferences file named by
 * PREF_NAME. Every getter reads a single key and falls back to a hard-coded default when the key
 * is absent, so callers never have to check whether a key exists first. Every setter opens a fresh
 * editor, writes one key and saves it, either with apply (visible in memory at once, written to
 * disk in the background) or with commit (written synchronously, its result ignored). Yes/no flags
 * are kept as strings and become booleans by comparing them with one exact sentinel word, and the
 * password is hashed before it is stored. No call order is required, because all state lives in
 * the preferences file rather than in the object.
 */
package hsp.kojaro.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hsp.kojaro.model.MainItem;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PrefManager {
    private static final String PREFS_NAME="fav";
    /**
     * Opened once in the constructor; every read and write below goes through this handle.
     */
    SharedPreferences pref;
    /**
     * Holds only the editor of the most recent setter call. Each setter replaces it with a fresh
     * one from pref.edit() before writing, so nothing carries over between calls.
     */
    android.content.SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE=Context.MODE_PRIVATE;
    private static final String PREF_NAME="Interchange";
    private static final String TAG="PrefManager";

    // constructor
    public PrefManager(Context context)
    {
        this._context=context;
        // MODE_PRIVATE means only this app can read the file. Every PrefManager
        // built from any Context sees the same data.
        pref=_context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
    }

    //this is for entering first time
    public void storeFirstTime()
    {
        // Only the exact string "yes" makes getFirst return true; any other stored value reads as
        // not yet entered.
        editor=pref.edit();
        editor.putString("first","yes");
        editor.apply();

    }


    /**
     * Stored as free text; getTime hands it back unchanged and returns "9:00" when nothing has
     * been saved.
     */
    public void setTime(String pvalue)
    {
        editor=pref.edit();
        editor.putString("time",pvalue);
        editor.apply();

    }


    public String getTime()
    {

        return pref.getString("time","9:00");
    }


    public void setHeight(int pvalue)
    {
        editor=pref.edit();
        editor.putInt("height",pvalue);
        editor.apply();

    }


    public int getHeight()
    {

        // 9 is the fallback when no height has been stored.
        return pref.getInt("height",9);
    }



    public boolean getFirst()
    {
        // The fallback "pep" never equals "yes", so a missing key reads as false. Android treats
        // putString with null as a removal, so check is never null here.
        String check=pref.getString("first","pep");
        if(check.equals("yes"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    /**
     * Uses a separate key from storeFirstTime, so the two first-run markers are set and read
     * independently.
     */
    public void storeNewFirstTime()
    {
        editor=pref.edit();
        editor.putString("newfirst","yes");
        editor.apply();

    }

    //get value of new first time
    public boolean getNewFirst()
    {
        String check=pref.getString("newfirst","pep");
        if(check.equals("yes"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * getCheckbox treats only "yes" as checked. For example, setCheckbox("true") makes it return
     * false.
     */
    public void setCheckbox(String value)
    {
        editor=pref.edit();
        editor.putString("check",value);
        editor.apply();

    }


    public boolean getCheckbox()
    {
        String check=pref.getString("check","pep");
        if(check.equals("yes"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setPremium(String value)
    {
        editor=pref.edit();
        editor.putString("premium",value);
        editor.apply();

    }


    /**
     * Unlike the first-run flags, premium is on only for the exact value "pre"; setPremium("yes")
     * leaves it false.
     */
    public boolean getPremium()
    {
        String check=pref.getString("premium","pep");
        if(check.equals("pre"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //here we store and retrieve user showId
    public String getShowId()
    {
        return pref.getString("showid","");
    }
    /**
     * commit writes to disk synchronously before returning, unlike the apply used by the flag
     * setters; its boolean result is discarded.
     */
    public void setShowId(String value)
    {
        editor=pref.edit();
        editor.putString("showid",value);
        editor.commit();
    }


    public String getName()
    {
        return pref.getString("name","");
    }
    public void setName(String value)
    {
        editor=pref.edit();
        editor.putString("name",value);
        editor.commit();
    }


    public String getDateLang()
    {
        // "persian" is the fallback when no date language has been chosen.
        return pref.getString("dateLang","persian");
    }
    public void setDateLang(String value)
    {
        editor=pref.edit();
        editor.putString("dateLang",value);
        editor.commit();
    }




    // The stored form is "salt:hash" (Base64, PBKDF2), never the password itself.
    public String getPassword()
    {
        return pref.getString("password","");
    }
    /**
     * value must be non-null, since hashPassword calls toCharArray on it. A null throws
     * NullPointerException before anything is put into the editor.
     */
    public void setPassword(String value)
    {
        editor=pref.edit();
        // Each call replaces the previous salt:hash pair, so a stored form from an earlier call no
        // longer exists afterwards.
        editor.putString("password",hashPassword(value));
        editor.commit();
    }

    // A fresh random salt per call, so the same password is stored differently each time.
    private static String hashPassword(String value)
    {
        try {
            byte[] salt=new byte[16];
            new SecureRandom().nextBytes(salt);
            // Uses PBKDF2 with 10000 iterations and a 256-bit key. To check a password against
            // getPassword, split the stored string on ':' and re-derive with the decoded salt and
            // these same numbers and algorithm.
            PBEKeySpec spec=new PBEKeySpec(value.toCharArray(),salt,10000,256);
            byte[] hash=SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // NO_WRAP keeps each part on one line but keeps the padding. The 16 salt bytes give 24
            // characters and the 32 hash bytes give 44, so the stored string is 69 characters long
            // with the colon at index 24.
            return Base64.encodeToString(salt,Base64.NO_WRAP)+":"+Base64.encodeToString(hash,Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // GeneralSecurityException is checked. Wrapping it lets setPassword do without a
            // throws clause, and the failure surfaces as an unchecked exception before putString
            // runs, so nothing is written.
            throw new IllegalStateException(e);
        }
    }


    public String getMobile()
    {
        return pref.getString("mobile","");
    }
    public void setMobile(String value)
    {
        editor=pref.edit();
        editor.putString("mobile",value);
        editor.commit();
    }


    public String getEmail()
    {
        return pref.getString("email","");
    }
    public void setEmail(String value)
    {
        editor=pref.edit();
        editor.putString("email",value);
        editor.commit();
    }


    public String getToken()
    {
        // Tokens are stored as plain strings and "" means none has been saved, so callers test for
        // empty rather than null.
        return pref.getString("token","");
    }
    public void setToken(String value)
    {
        editor=pref.edit();
        editor.putString("token",value);
        editor.commit();
    }


    public String getUniqueKey()
    {
        return pref.getString("uniquekey","");
    }
    public void setUniqueKey(String value)
    {
        editor=pref.edit();
        editor.putString("uniquekey",value);
        editor.commit();
    }







    public String getUserToken()
    {
        return pref.getString("usertoken","");
    }
    public void setUserToken(String value)
    {
        editor=pref.edit();
        editor.putString("usertoken",value);
        editor.commit();
    }

    //here we store refresh token of user
    public String getRefreshToken()
    {
        // Kept under its own key, separate from usertoken, so updating one token leaves the other
        // unchanged.
        return pref.getString("refreshToken","");
    }
    public void setRefreshToken(String value)
    {
        editor=pref.edit();
        editor.putString("refreshToken",value);
        editor.commit();
    }

    public String getImagePrefix()
    {
        // Falls back to a fixed base address until setImagePrefix stores another.
        return pref.getString("imagePrefix","https://images.travel-app.example/");
    }
    public void setImagePrefix(String value)
    {
        editor=pref.edit();
        editor.putString("imagePrefix",value);
        editor.commit();
    }



    public void setOnesignal(String value)
    {
        editor=pref.edit();
        editor.putString("onesignal",value);
        editor.apply();

    }

    //returns true if the stored one signal value is "one"
    public boolean getOnesignal()
    {
        // The default "not" and any value other than the exact word "one" read as false.
        String check=pref.getString("onesignal","not");
        if(check.equals("one"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setGcm(String value)
    {
        editor=pref.edit();
        editor.putString("gcm",value);
        editor.apply();

    }


    public boolean getGcm()
    {
        // Only the exact value "gcm" reads as true; the default "nogcm" never matches.
        String check=pref.getString("gcm","nogcm");
        if(check.equals("gcm"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }



    //use for saving city list in shared preference
    public void setStoreCities(ArrayList<MainItem> value)
    {
        // Gson turns the whole list into one JSON array string under cityList. An empty list is
        // saved as "[]" and reads back as an empty list.
        editor=pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString("cityList",json);
        editor.apply();
    }

    //use for retrieving city list from shared preference
    public ArrayList<MainItem> getStoreCities()
    {
        ArrayList<MainItem> myList;
        Gson gson = new Gson();
        String json=pref.getString("cityList", "");
        // The anonymous TypeToken subclass captures the generic element type, so Gson builds
        // MainItem objects instead of generic maps.
        Type type = new TypeToken<ArrayList<MainItem>>() {}.getType();
        // When nothing has been stored, the fallback "" makes Gson return null, so callers must
        // handle a null list as well as an empty one.
        myList= gson.fromJson(json, type);
        return myList;
    }


    //use for saving entity in shared preference
    public void setStoreEntities(ArrayList<MainItem> value)
    {
        editor=pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(value);
        // Uses the same JSON scheme as the city list but under entityList, so the two lists are
        // stored and replaced independently.
        editor.putString("entityList",json);
        editor.apply();
    }

    //use for retrieving entity from shared preference
    public ArrayList<MainItem> getStoreEntities()
    {
        ArrayList<MainItem> myList;
        Gson gson = new Gson();
        String json=pref.getString("entityList", "");
        Type type = new TypeToken<ArrayList<MainItem>>() {}.getType();
        myList= gson.fromJson(json, type);
        return myList;
    }




    public String getVersion()
    {
        // "fname" is the fallback for both version keys when none has been stored.
        return pref.getString("version","fname");
    }

    public void setVersion(String value)
    {
        editor=pref.edit();
        editor.putString("version",value);
        editor.commit();
    }

    public String getReqVersion()
    {
        return pref.getString("reqversion","fname");
    }

    public void setReqVersion(String value)
    {
        editor=pref.edit();
        editor.putString("reqversion",value);
        editor.commit();
    }


    public int getNewsId()
    {
        // Returns 0 when no news id has been stored.
        return pref.getInt("newsid",0);
    }



    public String getNever()
    {
        // Returns the text "never" by default, not a boolean.
        return pref.getString("never","never");
    }

    public void setNever(String value)
    {
        editor=pref.edit();
        editor.putString("never",value);
        editor.commit();
    }


    //on logout we delete pre from shared preference

    public void setLogout()
    {
        editor=pref.edit();
        // Writes "" instead of removing the key. getLogin reads that as logged out, the same as a
        // missing key.
        editor.putString("login","");
        editor.apply();
    }

    //we set 'pre' to mark the user as logged in
    public void setLogin()
    {
        editor=pref.edit();
        // Only login is touched. guest and googlelogin are separate keys, so setting one flag
        // leaves the others as they were.
        editor.putString("login","pre");
        editor.apply();
    }

    public boolean getLogin()
    {
        String check=pref.getString("login","pep");
        if(check.equals("pre"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public void setGoogleLogin()
    {
        editor=pref.edit();
        editor.putString("googlelogin","pre");
        editor.apply();
    }

    public void setGoogleLogout()
    {
        editor=pref.edit();
        editor.putString("googlelogin","");
        editor.apply();
    }

    public boolean getGoogleLogin()
    {
        // Shares the "pre" sentinel with getLogin but reads its own key, so the two login states
        // are independent.
        String check=pref.getString("googlelogin","pep");
        if(check.equals("pre"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }




    public void setGuestOut()
    {
        editor=pref.edit();
        // "" clears guest mode because getGuest accepts only the exact word "guest".
        editor.putString("guest","");
        editor.apply();
    }

    public void setGuest()
    {
        editor=pref.edit();
        editor.putString("guest","guest");
        editor.apply();
    }

    public boolean getGuest()
    {
        String check=pref.getString("guest","pep");
        if(check.equals("guest"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }



    public void setWordHelp(String value)
    {
        editor=pref.edit();
        editor.putString("wordhelp",value);
        editor.apply();
    }


    public String getWordHelp()
    {
        // Returns the string "false" by default, so callers compare text rather than receive a
        // boolean.
        return pref.getString("wordhelp","false");
    }


    public void setDictHelp(String value)
    {
        editor=pref.edit();
        editor.putString("dicthelp",value);
        editor.apply();
    }


    public String getDictHelp()
    {
        return pref.getString("dicthelp","false");
    }



    public void setPhoneVerify(String value)
    {
        editor=pref.edit();
        editor.putString("phoneverify",value);
        editor.apply();
    }

    public boolean getEmailRegister()
    {
        // True only after setEmailRegister has stored exactly "register".
        String check=pref.getString("emailregister","pep");
        if(check.equals("register"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setEmailRegister(String value)
    {
        editor=pref.edit();
        editor.putString("emailregister",value);
        editor.apply();
    }

    public boolean getPhoneVerify()
    {
        // True only for the exact stored value "verify", set through setPhoneVerify.
        String check=pref.getString("phoneverify","pep");
        if(check.equals("verify"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    //set and get userId
    public String getUserId()
    {
        return pref.getString("userid","");
    }
    public void setUserId(String value)
    {
        editor=pref.edit();
        editor.putString("userid",value);
        editor.commit();
    }


    public String getUserName()
    {
        // Profile fields fall back to their own key names ("username", "avatar", "desc",
        // "picture", "score", "path") rather than "", so an empty check does not detect a missing
        // value.
        return pref.getString("username","username");
    }
    public void setUserName(String value)
    {
        editor=pref.edit();
        editor.putString("username",value);
        editor.commit();
    }




    public String getAvatar()
    {
        return pref.getString("avatar","avatar");
    }
    public void setAvatar(String value)
    {
        editor=pref.edit();
        editor.putString("avatar",value);
        editor.commit();
    }


    public String getDescription()
    {
        return pref.getString("desc","desc");
    }
    public void setDescription(String value)
    {
        editor=pref.edit();
        editor.putString("desc",value);
        editor.commit();
    }




    public String getPicture()
    {
        return pref.getString("picture","picture");
    }

    public void setPicture(String value)
    {
        editor=pref.edit();
        editor.putString("picture",value);
        editor.commit();
    }



    public String getScore()
    {
        return pref.getString("score","score");
    }

    public void setScore(String value)
    {
        editor=pref.edit();
        editor.putString("score",value);
        editor.commit();
    }


    public String getPath()
    {
        return pref.getString("path","path");
    }

    public void setPath(String value)
    {
        editor=pref.edit();
        editor.putString("path",value);
        editor.commit();
    }


    public void setRadioSelect(String value)
    {
        editor=pref.edit();
        editor.putString("radio",value);
        editor.apply();
    }


    public String getRadioSelect()
    {
        // "date" is the fallback for both radio keys, which are stored separately.
        return pref.getString("radio","date");
    }



    public void setRadioSelectSearch(String value)
    {
        editor=pref.edit();
        editor.putString("radioSearch",value);
        editor.apply();
    }


    public String getRadioSelectSearch()
    {
        return pref.getString("radioSearch","date");
    }


    public void setLat(String value)
    {
        editor=pref.edit();
        editor.putString("lat",value);
        editor.apply();
    }


    public String getLat()
    {
        // Coordinates are kept as strings and "" means none stored; converting them to numbers is
        // left to the caller.
        return pref.getString("lat","");
    }


    public void setLng(String value)
    {
        editor=pref.edit();
        editor.putString("lng",value);
        editor.apply();
    }

    //we use this for fetching entity type from shared preference
    public String getEntityType()
    {
        return pref.getString("entityType","");
    }

    //we use this method to store entity type in shared preference
    public void setEntityType(String value)
    {
        editor=pref.edit();
        editor.putString("entityType",value);
        editor.apply();
    }

    public boolean getGoingToLanding()
    {
        String check=pref.getString("goingtolanding","pep");
        // Only "go" means true, so calling setGoingToLanding with any other text turns it off.
        if(check.equals("go"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setGoingToLanding(String value)
    {
        editor=pref.edit();
        editor.putString("goingtolanding",value);
        editor.apply();
    }

    public String getLng()
    {
        return pref.getString("lng","");
    }


    public void setSelectedCity(String value)
    {
        editor=pref.edit();
        editor.putString("city",value);
        editor.apply();
    }


    public String getSelectedCity()
    {
        return pref.getString("city","");
    }



    public void setSelectedCityId(String value)
    {
        // City, country and province ids use separate keys and are set independently, so storing a
        // new city does not clear the others.
        editor=pref.edit();
        editor.putString("cityid",value);
        editor.apply();
    }


    public String getSelectedCountryId()
    {
        return pref.getString("countryid","");
    }


    public void setSelectedCountryId(String value)
    {
        editor=pref.edit();
        editor.putString("countryid",value);
        editor.apply();
    }


    public String getSelectedProvinceId()
    {
        return pref.getString("provinceid","");
    }


    public void setSelectedProvinceId(String value)
    {
        editor=pref.edit();
        editor.putString("provinceid",value);
        editor.apply();
    }

    public String getSelectedCityId()
    {
        return pref.getString("cityid","");
    }


    public void setMinValueSearch(int value)
    {
        editor=pref.edit();
        editor.putInt("minvalue",value);
        editor.apply();
    }


    public int getMinValueSearch()
    {
        // Returns 0 when no minimum has been stored.
        return pref.getInt("minvalue",0);
    }

    public void setMaxPrice(int value)
    {
        // Writes the same "maxprice" key as setMaxPriceSearch, and getMaxPrice and
        // getMaxPriceSearch both read it. For example, setMaxPriceSearch(500) followed by
        // getMaxPrice() returns 500.
        editor=pref.edit();
        editor.putInt("maxprice",value);
        editor.apply();
    }


    public int getMaxValue()
    {
        // Reads "maxvalue", the key that setMaxValue and setMaxValueSearch both write, so the
        // search and non-search getters always return the same number.
        return pref.getInt("maxvalue",0);
    }


    public void setMaxPriceSearch(int value)
    {
        editor=pref.edit();
        editor.putInt("maxprice",value);
        editor.apply();
    }


    public int getMaxValueSearch()
    {
        return pref.getInt("maxvalue",0);
    }

    public void setMaxValue(int value)
    {
        editor=pref.edit();
        editor.putInt("maxvalue",value);
        editor.apply();
    }


    public int getMaxPrice()
    {
        return pref.getInt("maxprice",0);
    }


    public void setMaxValueSearch(int value)
    {
        editor=pref.edit();
        editor.putInt("maxvalue",value);
        editor.apply();
    }


    public int getMaxPriceSearch()
    {
        return pref.getInt("maxprice",0);
    }


    public String getImageLimit()
    {
        // Limits are stored as text with the defaults "3" and "14", and callers convert them to
        // numbers.
        return pref.getString("imagelimit","3");
    }

    public void setImageLimit(String value)
    {
        editor=pref.edit();
        editor.putString("imagelimit",value);
        editor.apply();
    }
    public String getVideoLimit()
    {
        return pref.getString("videolimit","14");
    }

    public void setVideoLimit(String value)
    {
        editor=pref.edit();
        editor.putString("videolimit",value);
        editor.apply();
    }

    public String getRulesUrl()
    {
        // Returns "" when no rules address has been stored.
        return pref.getString("rulesurl","");
    }

    public void setRulesUrl(String value)
    {
        editor=pref.edit();
        editor.putString("rulesurl",value);
        editor.apply();
    }









}
