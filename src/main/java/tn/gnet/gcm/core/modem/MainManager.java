/*
 * Reads a modem's status from its web pages and over SNMP, and also checks whether the phone
 * itself can reach the internet. Each reader builds an HttpConnect from the instance's ip, login
 * and password and fetches one page. It then finds a label with indexOf, cuts out the text of the
 * next <td> cell and strips any wrapping single quotes. Results are kept in fields, many of them
 * static and so shared by every instance, and some getters only return what an earlier call
 * stored. Most methods catch and log their errors, leaving the reset or previous value in place,
 * while configLan and Reboot change the modem by requesting its configuration URLs in a fixed
 * order.
 */
package tn.gnet.gcm.core.modem;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tn.gnet.gcm.util.HttpConnect;
import tn.gnet.gcm.util.SnmpCalcul;

/**
 * Holds one modem's address and login together with the values parsed from it; the three-argument
 * constructor also registers the object as the shared instance.
 */
public class MainManager {

     private String ip;
     /**
      * log and pass are the login passed to a new HttpConnect on every page request.
      */
     private String log="";
     private String pass="";
     private String adslState="";
     private String black_list="";
     private String adressIpConnectModem="";
     private String prompt=">";
     private String resVersion="";
     private String version="";
     private String model="";
     /**
      * Last CRC text read by getCRC; it starts at "0" and keeps its value when a later read fails
      * or finds no label.
      */
     private String  crc="0";
     private String log_user="";
     private String pass_user="";
     private String log_user2="";
     private String pass_user2="";
     private String password_USER="unknown";
     private String password_ROOT="unknown";
     private String password_SUPPORT="unknown";
     private String adressDefaultgateway="";
     private String adressMacModem="";

     /**
      * Set only by the three-argument constructor, so getIntanceMainManager returns null until one
      * has run, and after that the most recently built one.
      */
     private static MainManager instance;
     /**
      * The static results from here on are shared by all instances: a call through any instance
      * overwrites what every other instance returns.
      */
     static String resConnWifi;
     static String id_SSID="unknown";
     static String log_SSID="";
     static String state_wifi="0";
     static int upAttenuation=0;
     static int downAttenuation=0;
     static int upSnrMargin=0;
     static int downSnrMargin=0;
    /**
     * Two gateway values read from info.cgi; getdefaultGateway tries the first and falls back to
     * the second.
     */
    private static String adressDefaultgateway1="";
    private static String adressDefaultgateway2="";
    static long ifInOctets=0;
    static long ifOutOctets=0;
    static int adsl_global=0;
    static String adsl_State="";
    static String ppp_GState="";
    static String snmp_state="";
    static String http_state="no";
    static String dhcp_state="";
    static String dns_state="";
    static int dns_var=-1;
    static String defaul_gateway="";

    /**
     * This flag is per instance while k is static, so each new instance scans once more but every
     * instance reads the same index.
     */
    boolean isMyFirstTimeToGetAtmIndex = true;
    static String gateway="";
    private static String adressDnsPrimary="";
    private static String adressDnsSecondery="";

    /**
     * Line rates in Kbps as text from info.cgi; each getter resets its own value before fetching.
     */
    private static String debitDownloadStream="0";
    private static String debitUploadStream="0";
    private static String addresseWanExterne="";
    private static String dumpcfg ="";
    String wanInterfaceStatus="";
     /**
      * SNMP interface index used for the octet counters; it stays 3 until a scan finds an
      * interface whose description contains ppp.
      */
     static int k=3;

    private static String sharedInfoHtml ="";
     /**
      * Sets no address or login and does not register as the shared instance, so
      * getIntanceMainManager is unaffected by it.
      */
     public  MainManager() {
      this.log="";
         this.prompt=">";
        Log.i("GCM MainManager", "MainManager: instantier la classe");
     }

     /**
      * Stores the address and login used by every later request and makes this object the one
      * getIntanceMainManager returns.
      */
     public MainManager(String ip,String log,String pass) {
         instance =this;
         this.ip=ip;
         this.log=log;
         this.pass=pass;
         this.prompt=">";
         Log.i("GCM MainManager", "MainManager: instantier la classe");
     }
    public static MainManager getIntanceMainManager(){
         return instance;
     }
     /**
      * Both SSID getters return static values as they stand, without any fetch.
      */
     public String  getId_SSID(){
         return MainManager.id_SSID;
     }

     public String  getLog_SSID(){

         return MainManager.log_SSID;
     }
     public String getDNS(){
         boolean trai=false;
         dns_state="disable";

         try{
             InetAddress internetAddress = InetAddress.getByName("www.google.com");
             boolean erreurExpre = false;
             try{
                 InetAddress.getByName("www.lapresse.tn");
             }
             catch(UnknownHostException unknownHostException){
                 erreurExpre = true;
             }
             Log.i("GCM Not","Resolution DNS: "+internetAddress.getHostAddress());
             if(internetAddress.getHostAddress().indexOf("192.168.1.1") == -1 && !erreurExpre){
                 trai = true;
             }
         }
         catch(Exception e){ }

         if(trai)
             dns_state="enable";
         else
             dns_state="disable";
         return dns_state;
     }
    public String testParseWWW(String host){
        String res="yes";
        String code="";
        String site1="http://"+host;
        URL site=null;
        if(MainManager.urlExists(site1)){
            BufferedReader in=null;
            try {
                site = new URL(site1);
                in=new BufferedReader(new InputStreamReader(site.openStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                {
                    code+="\n"+inputLine;
                }
                in.close();
            }
            catch (Exception e) {
                res="no";
            }
            finally {
                // This close runs again after the one inside try; when opening failed, in is still
                // null, the call throws and res becomes "no", the value the earlier catch already
                // set.
                try{ in.close();}
                catch (Exception e){ res="no";}

            }
        }
        else
            res="no";
        res=res.trim();

        return res;
    }

    /** "connected" in a lowercased status page, but not the one inside "disconnected". */
    static final Pattern CONNECTED = Pattern.compile("(?<!dis)connected");

    /** True when the address stands whole in the ARP table's text, not as the start of a longer one. */
    static boolean inArpTable(String arptable, String address) {
        return Pattern.compile("\\b" + Pattern.quote(address) + "\\b").matcher(arptable).find();
    }

    /**
     * True only when the text parses as a URL and a stream to it opens; the stream is closed at
     * once without reading, and either kind of failure gives false.
     */
    public  static boolean urlExists(String URLName) {
        boolean res=false;
        URL u =null;
        try{
            u = new URL(URLName);
            try {
                u.openStream().close();
                res=true;
            } catch (IOException e) {
            }
        }
        catch(MalformedURLException e){
        }
        return res;
    }
     /**
      * Asks the public generate_204 endpoint and returns "yes" only for status 204 with a content
      * length of 0, so a reply with a body or any other status counts as "no". The connect timeout
      * is 1500 ms, and I/O errors also give "no".
      */
     public String getHttp(){
         http_state="no";
         try {
             HttpURLConnection urlc = (HttpURLConnection) new URL("http://clients3.google.com/generate_204").openConnection();
             urlc.setRequestProperty("User-Agent", "Android");
             urlc.setRequestProperty("Connection", "close");
             urlc.setConnectTimeout(1500);
             urlc.connect();
             if(urlc.getResponseCode()==204&&urlc.getContentLength()==0){
                 http_state="yes";

             }
             else
                 http_state="no";
             urlc.disconnect();
         } catch (IOException e) {
             Log.e("GCM Error", "Error checking internet connection", e);
                 http_state="no";
         }
         return http_state;
     }

     /**
      * Returns the static PPP state without fetching anything.
      */
     public String getStatusPPP(){
         return MainManager.ppp_GState;

     }

     /**
      * Returns the static ADSL state without fetching anything.
      */
     public String getStatusAdsl() {
         return adsl_State;
     }

     /**
      * Fetches statsatm.cmd and reads the cell that follows the second "CRC Errors" label.
      */
     public String getCRC(){
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String page=in.fetchURL("http://"+ip+"/statsatm.cmd");
             int xDefaGate=0;
             String needle="CRC Errors";
            int xDefaGat=page.indexOf(needle,xDefaGate);
             // the second "CRC Errors" occurrence holds the value
             xDefaGat=page.indexOf(needle,xDefaGat+10);
             System.out.println("value CRC index!!!!!!!!!!!!: "+xDefaGat);
             if(xDefaGat!=-1){
                 int x1=page.indexOf("<td>",xDefaGat);
                 int x2=page.indexOf("</td>",x1);
                 // Moves x1 to just after the > of <td>, which is x1+4, so the cut runs from there
                 // up to </td>.
                 x1=page.indexOf(">",x1)+1;
                 crc=page.substring(x1,x2);

                 // An empty cell makes charAt(0) throw; the catch then leaves crc as the empty
                 // text, so "" is returned.
                 if(crc.charAt(0)=='\'' && crc.charAt(crc.length()-1)=='\''){
                     crc=crc.substring(1, crc.length()-1);
                 }

             }


         }
         catch (Exception e){
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get crc: "+e.getMessage());
         }

         System.out.println("value CRC!!!!!!!!!!!!: "+crc);
         // A cell holding only &nbsp, spaces ignored, is reported as "0". Otherwise the value is
         // returned with spaces removed. crc is an instance field, so a failed fetch returns the
         // last value read, initially "0".
         if(!crc.replace(" ", "").equals("&nbsp"))
             return crc.replace(" ", "");
         else
             return "0";
     }
     /**
      * Fetches info.cgi and stores the primary and secondary DNS cells in static fields. It
      * returns nothing, so callers read the values through the getters below.
      */
     public void getAdressDNS(){
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String page=in.fetchURL("http://"+ip+"/info.cgi");
             int xDefaGate=0;
             String needle="Primary DNS Server:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);
                 int x2=page.indexOf("</td>",x1);
                 // x1+4 skips the four characters of <td>. If the primary cell is empty, charAt(0)
                 // throws and the secondary lookup is skipped too.
                 adressDnsPrimary=page.substring(x1+4,x2);
                 if(adressDnsPrimary.charAt(0)=='\'' && adressDnsPrimary.charAt(adressDnsPrimary.length()-1)=='\''){
                     adressDnsPrimary=adressDnsPrimary.substring(1, adressDnsPrimary.length()-1);
                 }


             }

             needle="Secondary DNS Server:";
             // Searches from 0 rather than from the primary label, so the two labels may appear in
             // either order.
             xDefaGate=page.indexOf(needle,0);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);

                 int x2=page.indexOf("</td>",x1);

                 adressDnsSecondery=page.substring(x1+4,x2);
                 if(adressDnsSecondery.charAt(0)=='\'' && adressDnsSecondery.charAt(adressDnsSecondery.length()-1)=='\''){
                     adressDnsSecondery=adressDnsSecondery.substring(1, adressDnsSecondery.length()-1);
                 }

             }

         }
         catch (Exception e){
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get @ DNS: "+e.getMessage());
         }

     }

     /**
      * Fetches info.cgi again before reading, which also refreshes the secondary value for
      * getAdressDnsSecondery.
      */
     public String getAdressDnsPrimary(){
         getAdressDNS();
         return adressDnsPrimary.replaceAll(" ", "").replace("&nbsp","");
     }

     /**
      * Does not fetch: it returns what getAdressDNS, getInfo or getAdressDnsPrimary last stored,
      * or "" before any of them has run.
      */
     public String getAdressDnsSecondery(){

         return adressDnsSecondery.replaceAll(" ", "").replace("&nbsp","");
     }

     /**
      * Removes line breaks and all spaces first, so a label such as "LAN MAC address:" matches
      * LANMACaddress: and the MAC comes back without spaces.
      */
     public String getAdressMac(){
         try {
             HttpConnect in=new HttpConnect(ip,log,pass);
             String input=in.fetchURL("http://"+ip+"/info.cgi");

             String page=input.replace("\r\n","");
             page = page.replace(" ", "");
             int xDefaGate=0;
             String needle="LANMACaddress:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);
                 int x2=page.indexOf("</td>",x1);
                 adressMacModem=page.substring(x1+4,x2);
                 // Quotes are stripped only from cells longer than three characters, so an empty
                 // or very short cell is kept as read instead of making charAt throw.
                 if(adressMacModem.length()>3){
                     if(adressMacModem.charAt(0)=='\'' && adressMacModem.charAt(adressMacModem.length()-1)=='\''){
                         adressMacModem=adressMacModem.substring(1,adressMacModem.length()-1);
                     }
                 }

             }


         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get @ MAC: "+e.getMessage());
         }

         // After a failed fetch or a missing label, this returns the last MAC stored by this
         // method or by getInfo.
         return adressMacModem;
     }


     /**
      * Parses a single info.cgi fetch into the version, the MAC, both line rates, the two gateway
      * values and both DNS servers, and keeps them all in fields. It returns nothing and prints
      * what it found.
      */
     public void getInfo() {

         // One failed lookup, such as an empty cell or a missing tag, throws and skips every later
         // field, and those fields keep their previous values.
         try {
             HttpConnect in=new HttpConnect(ip,log,pass);
             String input=in.fetchURL("http://"+ip+"/info.cgi");

             String page=input.replace("\r\n","");
             System.out.println(input);
                /* version*/
             int xDefaGate=0;
             String needle="<td class='hd'>Software Version:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             // page and input are now the same text without line breaks, so the index found in
             // page also points to the version label in input.
             input=input.replace("\r\n","");
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);

                 resVersion=input.substring(x1+4,x2);

                 if(resVersion.charAt(0)=='\'' && resVersion.charAt(resVersion.length()-1)=='\''){
                     resVersion=resVersion.substring(1, resVersion.length()-1);
                 }

             }
                /* adress mac*/
             xDefaGate=0;
             // From here on input has no spaces, so the MAC and line-rate labels are written
             // without them. The gateway and DNS lookups further down keep using page, which still
             // has its spaces.
             input=input.replace(" ","");
             needle="LANMACaddress:";
             xDefaGate=input.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);
                 adressMacModem=input.substring(x1+4,x2);
                 if(adressMacModem.charAt(0)=='\'' && adressMacModem.charAt(adressMacModem.length()-1)=='\''){
                     adressMacModem=adressMacModem.substring(1, adressMacModem.length()-1);
                 }

             }
                /* debit up stream */
             xDefaGate=0;
             needle="LineRate-Upstream(Kbps):";
             xDefaGate=input.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);
                 debitUploadStream=input.substring(x1+4,x2);
                 if(debitUploadStream.charAt(0)=='\'' && debitUploadStream.charAt(debitUploadStream.length()-1)=='\''){
                     debitUploadStream=debitUploadStream.substring(1, debitUploadStream.length()-1);
                 }
             }

             /* debit down stream*/
             xDefaGate=0;
             needle="LineRate-Downstream(Kbps):";
             xDefaGate=input.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);
                 debitDownloadStream=input.substring(x1+4,x2);
                 if(debitDownloadStream.charAt(0)=='\'' && debitDownloadStream.charAt(debitDownloadStream.length()-1)=='\''){
                     debitDownloadStream=debitDownloadStream.substring(1, debitDownloadStream.length()-1);
                 }
             }

                /* recuperer l'adress default gateway */
             xDefaGate=0;
             needle="Default Gateway:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("dfltGw",xDefaGate);
                 // Cuts a value out of a script assignment: x2 stops one character before the
                 // semicolon and x1 starts three after the equals sign. Text of the form dfltGw =
                 // 'v'; therefore gives v without its quotes.
                 int x2=page.indexOf(";",x1)-1;
                 x1=page.indexOf("=",x1)+3;
                 adressDefaultgateway1=page.substring(x1,x2);
                 if(adressDefaultgateway1.charAt(0)=='\'' && adressDefaultgateway1.charAt(adressDefaultgateway1.length()-1)=='\''){
                     adressDefaultgateway1=adressDefaultgateway1.substring(1, adressDefaultgateway1.length()-1);
                 }
                 // Searches again from the label, not from the first value, with the same
                 // three-after-equals and one-before-semicolon offsets.
                 x1=page.indexOf("dfltGwIfc",xDefaGate);
                 x2=page.indexOf(";",x1)-1;
                 x1=page.indexOf("=",x1)+3;
                 adressDefaultgateway2=page.substring(x1,x2);
                 if(adressDefaultgateway2.charAt(0)=='\'' && adressDefaultgateway2.charAt(adressDefaultgateway2.length()-1)=='\''){
                     adressDefaultgateway2=adressDefaultgateway2.substring(1, adressDefaultgateway2.length()-1);
                 }



             }

             /*recuperer info DNS*/
             xDefaGate=0;
             needle="Primary DNS Server:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);
                 int x2=page.indexOf("</td>",x1);
                 adressDnsPrimary=page.substring(x1+4,x2);
                 if(adressDnsPrimary.charAt(0)=='\'' && adressDnsPrimary.charAt(adressDnsPrimary.length()-1)=='\''){
                     adressDnsPrimary=adressDnsPrimary.substring(1, adressDnsPrimary.length()-1);
                 }


             }

             needle="Secondary DNS Server:";
             xDefaGate=page.indexOf(needle,0);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);
                 int x2=page.indexOf("</td>",x1);
                 adressDnsSecondery=page.substring(x1+4,x2);
                 if(adressDnsSecondery.charAt(0)=='\'' && adressDnsSecondery.charAt(adressDnsSecondery.length()-1)=='\''){
                     adressDnsSecondery=adressDnsSecondery.substring(1, adressDnsSecondery.length()-1);
                 }
             }

              System.out.println(resVersion+"\n"+adressMacModem+"\n"+debitUploadStream+"\n"+debitDownloadStream+"\n"+adressDefaultgateway1+"\n"+"dns1: "+adressDnsPrimary+"\n"+"dns2: "+adressDnsSecondery+"\n"+adressDefaultgateway2);


         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get INFO: "+e.getMessage());
         }

     }

     /**
      * Fetches info.cgi and reads both gateway values with the same offsets as getInfo before
      * choosing which one to return.
      */
     public String getdefaultGateway(){
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String page=in.fetchURL("http://"+ip+"/info.cgi");

             int xDefaGate=0;
             String needle="Default Gateway:";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("dfltGw",xDefaGate);
                 int x2=page.indexOf(";",x1)-1;
                 x1=page.indexOf("=",x1)+3;
                 adressDefaultgateway1=page.substring(x1,x2);
                 if(adressDefaultgateway1.charAt(0)=='\'' && adressDefaultgateway1.charAt(adressDefaultgateway1.length()-1)=='\''){
                     adressDefaultgateway1=adressDefaultgateway1.substring(1, adressDefaultgateway1.length()-1);

                 }
                 x1=page.indexOf("dfltGwIfc",xDefaGate);
                 x2=page.indexOf(";",x1)-1;
                 x1=page.indexOf("=",x1)+3;
                 adressDefaultgateway2=page.substring(x1,x2);
                 if(adressDefaultgateway2.charAt(0)=='\'' && adressDefaultgateway2.charAt(adressDefaultgateway2.length()-1)=='\''){
                     adressDefaultgateway2=adressDefaultgateway2.substring(1, adressDefaultgateway2.length()-1);

                 }



             }

         } catch (Exception e){
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get DG: "+e.getMessage());
         }
         // Prefers the gateway address, falls back to the second value, and returns "" when both
         // are &nbsp. Both fields are static, so a failed fetch returns values left by an earlier
         // call or instance.
         if(!adressDefaultgateway1.replace(" ","").equals("&nbsp"))
             return adressDefaultgateway1.replaceAll(" ", "");
         else if(!adressDefaultgateway2.replace(" ","").equals("&nbsp"))
             return adressDefaultgateway2.replaceAll(" ", "");
         else
             return "";

     }

     /**
      * Resets the upstream rate to "" before fetching, so a failed fetch or a missing label
      * returns "" instead of an old value.
      */
     public String getDebitUpStreamStream(){
        debitUploadStream="";
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String input=in.fetchURL("http://"+ip+"/info.cgi");

             input=input.replace("\r\n","");
             input = input.replace(" ", "");
             int xDefaGate=0;
             String needle="LineRate-Upstream(Kbps):";
             xDefaGate=input.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);
                 debitUploadStream=input.substring(x1+4,x2);
                 if(debitUploadStream.charAt(0)=='\'' && debitUploadStream.charAt(debitUploadStream.length()-1)=='\''){
                     debitUploadStream=debitUploadStream.substring(1, debitUploadStream.length()-1);
                 }
             }

         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get debit up stream: "+e.getMessage());
         }
         // Spaces were already stripped from input, so only an exact "&nbsp" cell maps to "0".
         if(!debitUploadStream.equals("&nbsp"))
             return debitUploadStream.replaceAll(" ","");
         else
             return "0";

     }

     /**
      * Unlike the upstream getter, this one resets to "0", so a failed fetch or a missing label
      * returns "0".
      */
     public String getDebitDownStreamStream(){
         debitDownloadStream="0";
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String input=in.fetchURL("http://"+ip+"/info.cgi");

             input=input.replace("\r\n","");
             input = input.replace(" ", "");
             int xDefaGate=0;
             String needle="LineRate-Downstream(Kbps):";
             xDefaGate=input.indexOf(needle,xDefaGate);
             // Prints the label index, which is -1 when the label is missing.
             System.out.println(""+xDefaGate);
             if(xDefaGate!=-1){
                 int x1=input.indexOf("<td>",xDefaGate);
                 int x2=input.indexOf("</td>",x1);
                 debitDownloadStream=input.substring(x1+4,x2);

                 if(debitDownloadStream.charAt(0)=='\'' && debitDownloadStream.charAt(debitDownloadStream.length()-1)=='\''){
                     debitDownloadStream=debitDownloadStream.substring(1, debitDownloadStream.length()-1);
                 }
             }

             System.out.println(debitDownloadStream);
         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get debit down stream: "+e.getMessage());
         }
         if(!debitDownloadStream.equals("&nbsp"))
             return debitDownloadStream.replaceAll(" ","");
         else
             return "0";
     }

     /**
      * Requests rebootinfo.cgi and reports success when the reply does not contain "error" in any
      * letter case; any exception gives false.
      */
     public boolean Reboot(){
         boolean result=false;
         try {
             HttpConnect in=new HttpConnect(ip,log,pass);
             String response=in.fetchURL("http://"+ip+"/rebootinfo.cgi");

             if(response.toLowerCase().indexOf("error")==-1)
                 result=true;
             else
                 result=false;

         } catch (Exception e){

             System.out.println("\t\tMainManager: error on get reboot: "+e.getMessage());
             result=false;
         }
         return result;
     }

     /**
      * Sets up two PPPoE services on ATM VPI 0, VCI 35 with the given user name and password, then
      * requests a reboot. Each service uses the same six requests in order: PVC edit, network
      * protocol, PPPoE, service settings, summary and wancfg add. True means only that no request
      * threw, because no reply is checked.
      */
     public boolean configLan(String user,String passUser){
         boolean result=false;
         try {
             HttpConnect in=new HttpConnect(ip,log,pass);
             // credentials are URL-encoded so they cannot alter the query string
             String userParam=URLEncoder.encode(String.valueOf(user),"UTF-8");
             // As with the user name, String.valueOf turns a null argument into the text null, so
             // a null password is sent as that word and does not throw.
             String passParam=URLEncoder.encode(String.valueOf(passUser),"UTF-8");
             // First service: service id 1, with VLAN mux enabled and VLAN id 101.
             in.fetchURL("http://"+ip+"/pvccfg.cgi?editPortId=0&editAtmVpi=0&editAtmVci=35&serviceId=1&editNtwkPrtcl=0");
             in.fetchURL("http://"+ip+"/ntwkprtcl.cgi?portId=0&atmVpi=0&atmVci=35&enVlanMux=1&vlanMuxId=101&atmServiceCategory=UBR&atmPeakCellRate=0&atmSustainedCellRate=0&atmMaxBurstSize=0&enblQos=0&enblEnetWan=0&quickSetup=0");
             in.fetchURL("http://"+ip+"/pppoe.cgi?ntwkPrtcl=0&encapMode=0&vlanId=-1&serviceName=pppoe_0_0_35_1");
             in.fetchURL("http://"+ip+"/enblservice.cgi?pppUserName="+userParam+"&pppPassword="+passParam+"&enblOnDemand=0&pppTimeOut=0&useStaticIpAddress=0&pppLocalIpAddress=255.255.255.255&pppoeMTU=1492&pppIpExtension=0&enblNat=1&enblFirewall=1&enblFullcone=0&pppAuthMethod=0&pppServerName=&pppAuthErrorRetry=1&enblPppDebug=0&pppToBridge=1");
             in.fetchURL("http://"+ip+"/ntwksum2.cgi?enblIgmp=0&enblService=1&serviceName=pppoe_0_0_35_1");
             in.fetchURL("http://"+ip+"/wancfg.cmd?action=add");

             // Second service: service id 2 on the same VPI and VCI, with VLAN mux turned off.
             in.fetchURL("http://"+ip+"/pvccfg.cgi?editPortId=0&editAtmVpi=0&editAtmVci=35&serviceId=2&editNtwkPrtcl=0");
             in.fetchURL("http://"+ip+"/ntwkprtcl.cgi?portId=0&atmVpi=0&atmVci=35&enVlanMux=0&atmServiceCategory=UBR&atmPeakCellRate=0&atmSustainedCellRate=0&atmMaxBurstSize=0&enblQos=0&enblEnetWan=0&quickSetup=0");
             in.fetchURL("http://"+ip+"/pppoe.cgi?ntwkPrtcl=0&encapMode=0&serviceName=pppoe_0_0_35_2");
             in.fetchURL("http://"+ip+"/enblservice.cgi?pppUserName="+userParam+"&pppPassword="+passParam+"&enblOnDemand=0&pppTimeOut=0&useStaticIpAddress=0&pppLocalIpAddress=255.255.255.255&pppoeMTU=1492&pppIpExtension=0&enblNat=1&enblFirewall=1&enblFullcone=0&pppAuthMethod=0&pppServerName=&pppAuthErrorRetry=1&enblPppDebug=0&pppToBridge=1");
             in.fetchURL("http://"+ip+"/ntwksum2.cgi?enblIgmp=0&enblService=1&serviceName=pppoe_0_0_35_2");
             in.fetchURL("http://"+ip+"/wancfg.cmd?action=add");
             // The reboot is requested last, so the modem restarts after both services have been
             // added.
             in.fetchURL("http://"+ip+"/rebootinfo.cgi");

             result=true;
         } catch (Exception e){
             result=false;
             System.out.println("\t\tMainManager: error on config LAN: "+e.getMessage());
         }
         return result;
     }


     /**
      * Reads the in and out octet counters of one interface over SNMP into static fields. The
      * interface is located on the first call of this instance. Nothing is returned; read the
      * counters with getInOctect and getOutOctect.
      */
     public void CalculBandwidh(){
         SnmpCalcul snmpCalcul=new SnmpCalcul();
        // look up the index of the ppp interface once
        if (isMyFirstTimeToGetAtmIndex){
         // Walks the standard ifDescr column for indexes 1 to 12 without stopping early, so when
         // several descriptions contain ppp the last one wins. An error on one index is logged and
         // the scan moves on.
         for(int i=1;i<13;i++){
             try {
                 String result=snmpCalcul.getResultSNMP(ip,"SNMP_COMMUNITY", ".1.3.6.1.2.1.2.2.1.2."+i);
                 Log.i("GCM result Snmp inetrf", "Result === "+result);
                 if(result.indexOf("ppp")>-1){
                     isMyFirstTimeToGetAtmIndex = false;
                     k=i;
                 }

             } catch (Exception ex) {
                 Log.e("GCM mainManager Errors", "\t\tMainManager: error on calcul SNMP: " + ex.getMessage());

             }
          }
         }
         // Cleared even when no ppp interface was found, so this instance's later calls keep the
         // current k and never scan again.
         isMyFirstTimeToGetAtmIndex = false;
         // Reads ifInOctets (.10) here and ifOutOctets (.16) below for index k. A reply such as
         // [1.3.6.1.2.1.2.2.1.10.3 = 12345] loses its prefix and bracket and becomes 12345 after
         // trim.
         String result= snmpCalcul.getResultSNMP(ip,"SNMP_COMMUNITY", ".1.3.6.1.2.1.2.2.1.10."+k);
         result=   result.replace("[1.3.6.1.2.1.2.2.1.10."+k+" =","");
         result=   result.replace("]","");
         // This is not inside a try: a reply in any other form makes parseLong throw
         // NumberFormatException to the caller, and the counters keep their previous values.
         ifInOctets=Long.parseLong(result.trim());
         result= snmpCalcul.getResultSNMP(ip,"SNMP_COMMUNITY", ".1.3.6.1.2.1.2.2.1.16."+k);
         result=   result.replace("[1.3.6.1.2.1.2.2.1.16."+k+" =","");
         result=   result.replace("]","");
         ifOutOctets=Long.parseLong(result.trim());



     }


     /**
      * Boxes the last counter stored by CalculBandwidh, which is 0 before any call.
      */
     public Long getInOctect(){

         return MainManager.ifInOctets;
     }

     public Long getOutOctect(){
         return MainManager.ifOutOctets;
     }



     /**
      * This getter and the three below return static values as they stand; none of them fetches
      * anything.
      */
     public int getUpAtten() {

         return upAttenuation;
     }

     public int getDownAtten() {

         return downAttenuation;
     }

     public int getUpSnrMargin() {
         return upSnrMargin;
     }

     public int getDownSnrMargin() {
         return downSnrMargin;
     }

     /**
      * Lists the wireless stations from wlstationlist.cmd, one line per table row. Each line is
      * the first cell's text of a row after the "SSID " header, up to the end of that table.
      */
     public String getMacConnect() {
         resConnWifi="";
         try {

             HttpConnect in=new HttpConnect(ip,log,pass);
             String page=in.fetchURL("http://"+ip+"/wlstationlist.cmd");
             String needle="SSID ";
             int xStartListConnectedModem=page.indexOf(needle,0);
             int xLimitkListConnectedModem=page.indexOf("</table>",xStartListConnectedModem);
             System.out.println("value black list index!!!!!!!!!!!!: "+xStartListConnectedModem);
             int nbrOccur;
             int indexLocation=xStartListConnectedModem;
             String res="";
             boolean finished=true;
             while (finished){
                 nbrOccur=page.indexOf("<tr>",indexLocation);
                 // Stops when the next <tr> is at or past the table end, or is not after the
                 // start, which also covers indexOf returning -1 when no row is left.
                 if(nbrOccur>=xLimitkListConnectedModem || nbrOccur<=xStartListConnectedModem){
                     finished=false;
                     break;
                 }
                 int x=page.indexOf("<td>",nbrOccur); // premier occurence de <td>
                 if(x!=-1){
                     // Takes the text from the end of the <td> tag up to </td>. The length test
                     // above the quote stripping keeps charAt from running on an empty cell.
                     res=page.substring(page.indexOf(">",x)+1,page.indexOf("</td>",x));
                     if(res.length()>1 && res.charAt(0)=='\'' && res.charAt(res.length()-1)=='\''){
                         res=res.substring(1, res.length()-1);
                     }
                     // The row containing "MAC Restrict Mode:" ends the list. Rows before it are
                     // appended one per line with the alignment markup and &nbsp removed.
                     if(res.indexOf("MAC Restrict Mode:")>-1)
                         finished=false;
                     else
                         resConnWifi+=res.replace("<p align=center>","").replace("<palign=center>","").replace("&nbsp","")+"\n";
                 }
                 else
                     finished=false;
                 // Moves past the four characters of <tr> so that the next search finds the
                 // following row.
                 indexLocation=nbrOccur+4;
             }

         } catch (Exception e){
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on  get MAC connect: "+e.getMessage());
         }

         System.out.println("MainManager: Les utilisateurs connect\u00e9 au modem via wifi: "+resConnWifi);
         return resConnWifi;
     }

     /**
      * Returns the markup of the first table on arpview.cmd, from <table up to but not including
      * </table>. If the fetch fails or a tag is missing, substring throws and "nada" is returned,
      * which is the marker getAdressConnecteModem checks.
      */
     public String getArpTable(){

         String arpTable="nada";

         try{
             HttpConnect in = new HttpConnect(ip, log, pass);
             String page = in.fetchURL("http://" + ip + "/arpview.cmd");
             int indexBegTable =0,indexEndTable =0;
             indexBegTable =page.indexOf("<table");
             indexEndTable =page.indexOf("</table>");
             arpTable =page.substring(indexBegTable, indexEndTable);
         } catch (Exception ex){
             ex.printStackTrace();
         }

         return arpTable;
     }

     /**
      * Builds the list of DHCP clients from the dhcpinfo.cgi rows after the "MAC Address" header,
      * one row per line. Rows are filtered against the ARP table fetched first.
      */
     public String getAdressConnecteModem() {
         String arptable="";
         try{
             arptable=getArpTable();
             adressIpConnectModem = "";
             HttpConnect in = new HttpConnect(ip, log, pass);
             String page = in.fetchURL("http://" + ip + "/dhcpinfo.cgi");
             String needle = "MAC Address";
             int xStartList = page.indexOf(needle, 0);
             int xEndList = page.indexOf("</table>", xStartList);
             System.out.println("value black list index!!!!!!!!!!!!: " + xStartList);
             int indexLocation = xStartList;
            String resLine="";
             boolean finished = true;
             while (finished) {
                 int limitLine = page.indexOf("<tr>", indexLocation);
                 if (limitLine >= xEndList || limitLine <= xStartList) {
                     finished = false;
                     break;
                 }
                 int x = page.indexOf("<td>", limitLine); // premier occurence de <td>
                 if (x != -1) {
                     // The saved text runs from the end of the first <td> tag to </tr>, so it
                     // holds the rest of the row's markup and not only the first cell.
                     resLine = page.substring(page.indexOf(">", x) + 1, page.indexOf("</tr>", x));
                     // There is no length check here: an empty row makes charAt throw, which ends
                     // the scan and keeps the rows gathered so far.
                     if (resLine.charAt(0) == '\'' && resLine.charAt(resLine.length() - 1) == '\'') {
                         resLine = resLine.substring(1, resLine.length() - 1);
                     }
                     if (resLine.indexOf("MAC Restrict Mode:") > -1)
                         finished = false;
                     else {
                         // "nada" means the ARP fetch failed, so every DHCP row is kept. Otherwise
                         // a row is kept only when the first IPv4 address in it appears as a whole
                         // address in the ARP table text, and rows with no address are dropped.
                         if (!arptable.equals("nada")) {

                             // Matches a dotted quad with each part from 0 to 255; find() returns
                             // the leftmost one in the row.
                             Pattern ipPattern = Pattern.compile("([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])");
                             Matcher matcher = ipPattern.matcher(resLine);
                             if (matcher.find()){
                                 System.out.println("*************" + resLine);
                                 if (inArpTable(arptable, matcher.group())) {
                                     adressIpConnectModem+= resLine + "\n";
                                 }
                             }
                         } else
                             adressIpConnectModem+= resLine + "\n";
                     }
                 } else
                     finished = false;
                 // Moves past <tr> so that the next search starts inside the current row and finds
                 // the following one.
                 indexLocation = limitLine + 4;
             }
         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get Adress Connected: " + e.getMessage());
         }

         System.out.println("MainManager: Les utilisateurs connect\u00e9 au modem: " + adressIpConnectModem);
         return adressIpConnectModem;
     }




     /**
      * Returns the cell right after the first case-sensitive "Up" on wancfg.cmd?action=view, with
      * spaces and &nbsp removed. It returns "" when the label is missing or the fetch fails.
      */
     public String getIpExternWAN() {
         addresseWanExterne="";
         try {
             HttpConnect in=new HttpConnect(ip,log,pass);
             String input=in.fetchURL("http://"+ip+"/wancfg.cmd?action=view");

             String page=input.replace("\r\n","");
             page = page.replace(" ", "");
             int xDefaGate=0;
             String needle="Up";
             xDefaGate=page.indexOf(needle,xDefaGate);
             if(xDefaGate!=-1){
                 int x1=page.indexOf("<td>",xDefaGate);
                 int x2=page.indexOf("</td>",x1);
                 addresseWanExterne=page.substring(x1+4,x2);
                 // As in getAdressMac, quotes are stripped only from cells longer than three
                 // characters.
                 if(addresseWanExterne.length()>3){
                     if(addresseWanExterne.charAt(0)=='\'' && addresseWanExterne.charAt(addresseWanExterne.length()-1)=='\''){
                         addresseWanExterne=addresseWanExterne.substring(1, addresseWanExterne.length()-1);
                     }
                 }
             }


         } catch (Exception e) {
             e.printStackTrace();
             System.out.println("\t\tMainManager: error on get Ip Externe WAN: "+e.getMessage());
         }
         return addresseWanExterne.replaceAll(" ", "").replaceAll("&nbsp", "");
     }

    /**
     * Returns the static HTML text as it stands, without fetching.
     */
    public static String getSharedInfoHtml(){
        return sharedInfoHtml;
    }


    /**
     * Reads the software version cell from info.cgi and fetches info.html once instead when the
     * reply carries the invalid session key message. Every exception is caught, so this body never
     * throws the declared IOException, and failure gives "".
     */
    public String getVersion() throws IOException {
        String result="";
        String needle="";
        int xDefaGate=0;
        int x1,x2;
        try {
            HttpConnect in = new HttpConnect(ip, log, pass);
            String input = in.fetchURL("http://" + ip + "/info.cgi");
            if(input.indexOf("Invalid Session Key, please try again")>-1)
                input = in.fetchURL("http://" + ip + "/info.html");
            String page = input.replace("\r\n", "");
            // With spaces removed, the label is matched as SoftwareVersion: and the version comes
            // back without spaces.
            input = page.replace(" ", "");
            needle = "SoftwareVersion:";
            xDefaGate = input.indexOf(needle, xDefaGate);
            if (xDefaGate != -1) {
                x1 = input.indexOf("<td>", xDefaGate);
                x2 = input.indexOf("</td>", x1);
                result = input.substring(x1 + 4, x2);
                if (result.length() > 3) {
                    if (result.charAt(0) == '\'' && result.charAt(result.length() - 1) == '\'') {
                        result = result.substring(1, result.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("\t\tMainManager: error on get version: "+e.getMessage());
        }

        return result;
    }

    /**
     * Fetches the WAN view page and reduces it to one status word, which is also kept in
     * wanInterfaceStatus.
     */
    public String getStatusWAN() {
        System.out.println("Methode status wan interface ");
        wanInterfaceStatus="";
        try {
            HttpConnect in=new HttpConnect(ip,log,pass);
            String input=in.fetchURL("http://"+ip+"/wancfg.cmd?action=view");

            String page=input.replace("\r\n","");
            // Lowercased, so the word "up" in any case anywhere on the page wins over every other
            // state. Otherwise the later checks override the earlier ones: "authentication
            // failure" beats "ppp down", which beats "link down". If none match, "" is returned.
            page=page.toLowerCase();
            String needle="up";
            // The word boundaries keep up inside longer words, such as update or popup, from
            // counting as the up state.
            Matcher up=Pattern.compile("\\b"+needle+"\\b").matcher(page);
            int xInterface=up.find()?up.start():-1;
            if(xInterface!=-1)
                wanInterfaceStatus="up";
            else {
                needle="link down";
                xInterface = page.indexOf(needle, 0);
                if (xInterface != -1)
                    wanInterfaceStatus = "link down";

                needle="ppp down";
                xInterface = page.indexOf(needle, 0);
                if (xInterface != -1)
                    wanInterfaceStatus ="ppp down";

                needle="authentication failure";
                xInterface = page.indexOf(needle, 0);
                if (xInterface != -1)
                    wanInterfaceStatus ="authentication failure";
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("GCM","\t\tMainManager: error on get status Externe WAN: "+e.getMessage());

        }

        return wanInterfaceStatus;
    }
}
