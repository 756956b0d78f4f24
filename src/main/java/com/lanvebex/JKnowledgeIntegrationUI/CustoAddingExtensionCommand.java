/*
 * Backs the screens that list, check, add and remove customer extensions (interfaces) on a
 * business object, and decides who may use that command. Table column methods unpack the packed
 * argument map and turn each row's extension name into a label, an admin type or an attribute
 * count, using MQL "print interface". getAvailableExtensions walks the object's type ancestry
 * through the shared dictionary, collects customer, non-deprecated interfaces defined on those
 * types, and drops those already on the object, as read by getExtensionOnObject.
 * extensionCanBeAddedToObject compares the roots of interface hierarchies, while add and remove
 * issue "mod bus" commands. Both static dictionary fields are built once at class load and shared
 * by every call.
 */
package com.lanvebex.JKnowledgeIntegrationUI;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.framework.ui.UINavigatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.StringList;

public class CustoAddingExtensionCommand {
	
	protected static IPLMDictionaryPublicFactory IDicoFac = new IPLMDictionaryPublicFactory();
	/**
	 * Dictionary handle obtained once from the factory above; every getClass and getInterface
	 * lookup in this class goes through it.
	 */
	protected static IPLMDictionaryPublicItf mDico = IDicoFac.getDictionary();
	
	/** 
	 * Constructor
	 */
	public CustoAddingExtensionCommand(Context context, String[] args) throws Exception{
	}
	/**
	 * Returns the display name of each extension in the table's object list.
	 * @param context the eMatrix Context object.
	 * @param args packed map holding the 'objectList' MapList.
	 * @return one entry per extension.
	 * @throws Exception if the operation fails.
	 */
	
	public static Vector<String> getExtensionName(Context context, String[] args) throws Exception {
	    return getExtensionInfo(context, args, 1);
	}
	
	/**
	 * Column values holding each extension's admin type, translated when a type label exists.
	 */
	public static Vector<String> getExtensionType(Context context, String[] args) throws Exception {
	    return getExtensionInfo(context, args, 2);
	}

	/**
	 * Column values holding how many attributes each extension declares, as a decimal string.
	 */
	public static Vector<String> getExtensionNbrOfAttributes(Context context, String[] args) throws Exception {
	    return getExtensionInfo(context, args, 3);
	}
	// infoType: 1 = name, 2 = type, 3 = number of attributes
	private static Vector<String> getExtensionInfo(Context context, String[] args, int infoType) throws Exception {
        // Gets one value per non-null, non-empty row, in the list's order; null or empty rows add
        // nothing, so a null or empty objectList gives an empty Vector.
        Vector extensionInfo = new Vector();
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        if (null != objectList && objectList.size() > 0) {
            Iterator itr = objectList.iterator();
            if (null != itr) {
                while (itr.hasNext()) {
                	HashMap extensionMap = (HashMap) itr.next();
                    if (null != extensionMap && !extensionMap.isEmpty()) {
	                    String extensionName = (String) extensionMap.get("name");
                    	// Stays empty for an infoType other than 1, 2 or 3.
                    	String value ="";
                    	if ( 1 == infoType) {
    	                    value = extensionName;
    	                    // Looks the name up in the "Interface" label group; the label replaces
    	                    // the raw name only if it is non-empty and holds no "emxFramework"
    	                    // text, so otherwise the admin name is shown.
    	                    String nameInfo = EnoviaResourceBundle.getMXI18NString(context, value, "",
	                                context.getLocale().getLanguage(), "Interface");

                    		if (!nameInfo.isEmpty() && !nameInfo.contains("emxFramework"))
	                        value = nameInfo;
                    	}
                    	else if (2 == infoType) {
                    		// The dumped admin type is translated the same way, falling back to
                    		// the untranslated type.
                    		value =  getExtensionAdminInfo(context, extensionName, "type");
                    		String typeInfo = EnoviaResourceBundle.getTypeI18NString(context, value,
	                            	context.getLocale().getLanguage());
                    		if (!typeInfo.isEmpty() && !typeInfo.contains("emxFramework"))
                    			value = typeInfo;      
                    	} else if (3 == infoType) {
                    		String attrInfo = getExtensionAdminInfo(context, extensionName,"attribute");
                    		// The attribute dump is comma-separated: "a,b,c" gives 3, and an empty
                    		// dump splits to [""] (length 1, empty) and gives "0". A dump of only
                    		// commas splits to length 0, so the value stays empty.
                    		String[] attrs = attrInfo.split(",");
                    		int n = attrs.length;
                    		if (n>0) {
                    			if ((n ==1) && (attrs[0].isEmpty()))
                    				value = "0";
                    			else 
                    				value = String.valueOf(attrs.length);  
                    		}  		
                    	}
                    	extensionInfo.addElement(value);
                    }
                }
            }
        }
        return extensionInfo;
	}
	private static String getExtensionAdminInfo(Context context, String extensionName, String admInfo) throws Exception {
        String info = "";
        try {
            // Both values go in as bound parameters $1 and $2; "dump" returns only the selected
            // value, comma-separated when there are several. A failure is rethrown unchanged.
            info =	MqlUtil.mqlCommand(context,"print interface $1 select $2 dump;",false,new String[] {extensionName,admInfo});
        } catch (Exception e) {
        	throw e;
        }
		return info;
		
	}

     public static MapList getAvailableExtensions(Context context ,String [] args) throws Exception{
		
		MapList validExtensionList = new MapList();
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
        // The object whose type ancestry and current extensions decide the list.
        String objectId = (String) programMap.get("objectId");
       
        String typeName="" ;
        
		try {
			// Reads the object's type name, used as the starting class for the dictionary walk.
			typeName = MqlUtil.mqlCommand(context, "print bus $1 select type dump;", false, new String[] {objectId});
		} catch ( Exception e) {
			throw e;
		}

        try {
        	//retrieve parents to see if extensions can be added on their child
        	String parentName = "";  
            IPLMDictionaryPublicClassItf myClass = mDico.getClass(context, typeName);
            IPLMDictionaryPublicEntityItf itfTmp = myClass.getParent(context);
            ArrayList<String> parentOfTheType=new ArrayList<String>();
            // The object's own type is always searched, whatever its CustomerExtensible property
            // says.
            parentOfTheType.add(myClass.getName());
        	// Climbs every ancestor up to the top. An ancestor is added only when
        	// CustomerExtensible is exactly "TRUE" or "Yes"; ancestors without it are skipped, but
        	// the climb goes on past them.
        	while(itfTmp != null) {
        		String customerExtensible = itfTmp.getPropertyValue(context,"CustomerExtensible") ;
        		parentName = itfTmp.getName();
	         	if(customerExtensible!=null && (customerExtensible.equals("TRUE") || customerExtensible.equals("Yes"))) {
	         		parentOfTheType.add(parentName);     
	         	}
	            itfTmp = itfTmp.getParent(context);
	         }	
        	//Get all extensions already in the object and all the customer extensions compatible with the typeName... Then remove the first ones from the last.
	         ArrayList<String> existingExtList = getExtensionOnObject(context,objectId);
	         ArrayList<String> allCustoInterfaces = getCustomerExtensions(context,parentOfTheType);
	         String interfaceName = "";	 
	         // Example: if the searched types define customer interfaces A and B and the object
	         // already carries A, only B is returned. Each row uses the interface name as both
	         // "name" and "id".
	         for (int i=0; i<allCustoInterfaces.size(); i++) {
				
            	interfaceName =  allCustoInterfaces.get(i);

             	if (!interfaceName.isEmpty() && !existingExtList.contains(interfaceName)) {

            		HashMap piInfoNew =  new HashMap();
       	  		    piInfoNew.put("name", interfaceName);
       	  		    piInfoNew.put("id", interfaceName);
       	  		    validExtensionList.add(piInfoNew);
     			}
			}
         
        } catch (Exception e) {
        	throw e;
        } 
        
        return validExtensionList;
	}
 

	
	/**
	 * Returns the object's interfaces that the dictionary knows and reports as customer
	 * interfaces, in dump order. Names the dictionary returns null for are dropped.
	 */
	private static  ArrayList<String> getExtensionOnObject (Context context, String objectId) throws Exception {
		String allMyInterfaces = "";
		try {
			allMyInterfaces = MqlUtil.mqlCommand(context, "print bus $1 select interface dump ;", false, new String[] {objectId});
		} catch ( Exception e) {
			throw e;
		}
		// The dump lists interface names separated by commas; an object with none gives [""],
		// which the empty check skips.
		String[] listOfAllMyExtensions=allMyInterfaces.split(",");
		ArrayList<String> customerExtLst =new ArrayList<String>();
		
		for (String piName : listOfAllMyExtensions) {
			if(!piName.isEmpty()) {
       			IPLMDictionaryPublicInterfaceItf itf = mDico.getInterface(context, piName);
    			if (itf != null) {
            		boolean itfCustomer = itf.isCustomerInterface(context);
            		if (itfCustomer) {
                		customerExtLst.add(piName);
            		}
    			}

			}       			
		}
		return customerExtLst;
	}

	
	/**
	 * Gathers the interfaces defined on any of the given types, then keeps only customer
	 * interfaces not marked deprecated.
	 */
	private static   ArrayList<String> getCustomerExtensions (Context context, ArrayList<String> abstractTypes) throws Exception{	
		String allCustoInterfaceTmp = "";	
		String[] allCustoInterfaceTmpLst ;
		
		ArrayList<String> allExtTempLst = new ArrayList<String>();
        try {
		    for (String myType : abstractTypes) {
	        	// Runs one query per type, with the type name quoted inside the where clause;
	        	// output comes back one interface name per line.
	        	allCustoInterfaceTmp = MqlUtil.mqlCommand(context, "list interface $1 where $2 ;", false, new String[] {"*", "type == \""+myType+"\""});
	        	allCustoInterfaceTmpLst = allCustoInterfaceTmp.split("\n");
	        
	        	allExtTempLst.addAll(Arrays.asList(allCustoInterfaceTmpLst));
		    }
        } catch (Exception e) {
        	throw e;

        }
		ArrayList<String> customerExtLst =new ArrayList<String>();
		// Removes repeats in place, since one interface can be listed under several of the
		// searched types.
		removeDuplicated(allExtTempLst);
		for (String extName : allExtTempLst) {
			if (!extName.isEmpty()) {
       			IPLMDictionaryPublicInterfaceItf itf = mDico.getInterface(context, extName);
    			if (itf != null) {
    				boolean itfCustomer = itf.isCustomerInterface(context);
    				String itfDeprecated = itf.getPropertyValue(context, "IPML.Deprecated");
    				// Deprecated means the IPML.Deprecated property equals "yes" in any letter
    				// case; a missing property counts as not deprecated.
    				Boolean isItfDeprecated = (itfDeprecated != null && itfDeprecated.toLowerCase().equals("yes"));
	         		if(itfCustomer && !isItfDeprecated) {
	         			customerExtLst.add(extName);
                    }  
			
    			}
			}
		}
		
		return customerExtLst;
	}  
    /**
     * Builds one table row per customer extension on the object.
     */
    public static MapList getObjectExtensions (Context context, String []args) throws Exception{
    	
	    MapList objectExtensions = new MapList();
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        String objectId = (String) programMap.get("objectId");
        
        try {
        	Iterator it = getExtensionOnObject (context, objectId).iterator();
        	String extName="";
        	while(it.hasNext()) {
        		extName = (String)it.next();
        		if (!extName.isEmpty()) {
        			HashMap piInfoNew =  new HashMap();
        			piInfoNew.put("name", extName);
        			// "id" carries the object id, while the extension name goes under
        			// "id[connection]" as well as "name".
        			piInfoNew.put("id", objectId);
        			piInfoNew.put("id[connection]", extName);
        			objectExtensions.add(piInfoNew);     			
        		}
        	}
        } catch (Exception e) {
        	throw e;
        }
   	  
        return objectExtensions;	  
    }
    /**
     * Adds the named interface to the object and returns the raw MQL output. No compatibility
     * check is made here; that is extensionCanBeAddedToObject's job.
     */
    public static String addExtensionToObject (Context context, String []args) throws Exception{
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        String objectId = (String) programMap.get("objectId");
        String extName = (String) programMap.get("extension");
        return MqlUtil.mqlCommand(context, "mod bus $1 add interface $2", false, new String[] {objectId,extName});
    }
    /**
     * Refuses an extension when any customer extension already on the object has a root that is a
     * kind of the new extension's root. Roots are found by following getParent to the top.
     */
    public static Boolean extensionCanBeAddedToObject (Context context, String []args) throws Exception{
    	HashMap programMap = (HashMap) JPO.unpackArgs(args);
        String objectId = (String) programMap.get("objectId");
        String extName = (String) programMap.get("extension");
        Boolean canBeAdded = true;
        IPLMDictionaryPublicEntityItf itfTmpNewExt=null;
        IPLMDictionaryPublicInterfaceItf myInterfaceNew;

        try {
            myInterfaceNew = mDico.getInterface(context, extName);
            itfTmpNewExt = myInterfaceNew.getParent(context);
            if (itfTmpNewExt != null) {
            	// walk up to the root of the new extension
            	IPLMDictionaryPublicEntityItf itfTmpN = null;
            	// Stops at the last entity whose parent is null. For example, with C under B under
            	// A, the walk from C's parent B ends at A; an extension with no parent is its own
            	// root.
            	while(itfTmpNewExt != null) {
	         		itfTmpN = itfTmpNewExt.getParent(context);
		            if(itfTmpN == null)
		        		break;
	         		itfTmpNewExt = itfTmpN;
            	}
         	}
            else
            	itfTmpNewExt = myInterfaceNew;
         //Get all extensions already in the object, and verify if their root is not a kind of the selected extension's root
         } catch (Exception e) {
        	 // A dictionary failure here is printed and not rethrown, so the checks below still
        	 // run.
        	 e.printStackTrace();
         }
        ArrayList<String> extensionsOnObjectTmpLst = getExtensionOnObject (context, objectId);
        
        String extensionTmp="";
        IPLMDictionaryPublicInterfaceItf itfExtOnObject;
        IPLMDictionaryPublicEntityItf itfTmpExt;
        Iterator itExtLst = extensionsOnObjectTmpLst.iterator();
        if (extensionsOnObjectTmpLst != null && !extensionsOnObjectTmpLst.isEmpty()) {
            while(itExtLst.hasNext()) {
				extensionTmp = (String)itExtLst.next();
				
				if (extensionTmp.isEmpty())
					continue;
				itfExtOnObject = mDico.getInterface(context, extensionTmp);
	            itfTmpExt = itfExtOnObject.getParent(context);
	            if (itfTmpExt != null) {
	            	IPLMDictionaryPublicEntityItf itfTmpExtTmp = null;
	            	// Leaves itfTmpExtTmp on the topmost ancestor of the extension already on the
	            	// object.
	            	while(itfTmpExt!= null) {
	            		itfTmpExtTmp = itfTmpExt;
	            		itfTmpExt = itfTmpExtTmp.getParent(context);
			            if(itfTmpExt == null)
			        		break;
	            	}
	            	if (itfTmpExtTmp.isKindOf(context, itfTmpNewExt.getName()))
	            		return false;
	         	}
            	else if  (itfExtOnObject.isKindOf(context, itfTmpNewExt.getName()))
            		return false;

            }
        }

        return canBeAdded;
    }
	
	public static String removeExtensionFromObject (Context context, String []args) throws Exception{
		
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        String objectId = (String) programMap.get("objectId");
        String extName = (String) programMap.get("extension");
        return MqlUtil.mqlCommand(context, "mod bus $1 remove interface $2", false, new String[] {objectId,extName});
    }
	
    /**
     * True as soon as one customer extension on the object declares at least one attribute
     * (getAttributes with false). Failures are printed, and the value found so far is returned.
     */
    public static Boolean isCustoAttrsOnObject(Context context, String []args) throws Exception{
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
        String objectId = (String) programMap.get("objectId");

        Boolean containsCustoAttrs = false;
        try {

        	Iterator it = getExtensionOnObject(context, objectId).iterator();
        	IPLMDictionaryPublicInterfaceItf itf;
        	String extName = "";
        	while(it.hasNext()) {
        		extName = (String)it.next();
        		if (extName.isEmpty()) 
        			continue;
       			itf = mDico.getInterface(context, extName);
    			// Extensions without attributes are skipped, so the loop breaks only on the first
    			// one that has attributes.
    			if (itf.getAttributes(context, false).size()==0) 
    				continue;
    			containsCustoAttrs = true;
    			break;
        	}        
        } catch (Exception e) {
        	e.printStackTrace(); 
        } 

        return containsCustoAttrs;        
	}

    /**
     * Denies access on cloud deployments; otherwise the command's role check decides.
     */
    public static Boolean accessCustomerExtensionCommand(Context context, String []args) throws Exception {
    	Boolean isFullAccess = true;
		if(UINavigatorUtil.isCloud(context)) 
			isFullAccess = false;
	    else {
    	    if(!customerExtCmdAccessWithRole(context)) 
    		  isFullAccess = false;
    	}
		return isFullAccess;
	}
    
    
    
    
    /**
     * Keeps the first occurrence of each value and its order: HashSet.add returns false for a
     * repeat, and the iterator removes that entry. For example, [A,B,A] becomes [A,B].
     */
    public static void removeDuplicated(ArrayList<String> allExtTempLst) {
        // Remove every entry that was already seen earlier in the list
        Set<String> found = new HashSet<String>();
        for (Iterator<String> it = allExtTempLst.iterator(); it.hasNext();) {
            if (!found.add(it.next())) {
                it.remove();
            }
        }
    } 
	/**
	 * Pre-process check: returns Action "Stop" with a localized message when relId holds a
	 * selection, and Action "Continue" otherwise.
	 */
	public static HashMap isExtensionSelected(Context context, String []args) {
		HashMap programMap = null;

		try{
			// An unpack failure is swallowed, leaving programMap null.
			programMap = (HashMap) JPO.unpackArgs(args);
         } catch (Exception e) {
        }
		
     	HashMap paramMap = (HashMap) programMap.get("paramMap");
     	String selectedExtensions = (String) paramMap.get("relId");

     	boolean isNumeric = false;
     	
     	// Only a value containing a dot is tested as a number, after every dot is removed. For
     	// example, "1.2" becomes "12" and parses, so it counts as no selection, while "12" without
     	// a dot is never tested.
     	if(selectedExtensions != null && selectedExtensions.contains(".")) {
     		selectedExtensions = selectedExtensions.replaceAll("\\.","");
     	
     		try{
     			Double.valueOf(selectedExtensions);
     			isNumeric = true;	
			}
			catch(NumberFormatException e){
				
			}
     	}

     	HashMap returnMap1;
     	String message;
     	String action;
     	// A null, empty or literal "null" relId, or a numeric one, continues.
     	if(selectedExtensions != null && !selectedExtensions.isEmpty()  && !selectedExtensions.equals("null") && !isNumeric){
     		   message = EnoviaResourceBundle.getProperty(context, "emxQualificationStringResource",context.getLocale(), "emxQualification.ErrMessage.ExtensionsSelected");     		                                                                                                                                             
     		
     		action = "Stop";
     		
            returnMap1 = new HashMap(2);
     		returnMap1.put("Action",action);
     		returnMap1.put("Message",message);
     	}else{
     		returnMap1 = new HashMap(1);
     		returnMap1.put("Action", "Continue");
     	}
      return returnMap1;
    }
    
    /**
     * check If Command is available to author in User Role
     * @param context
     * @return true if the command is accessible by User
     * @return false if the command is not accessible by User
     * @throws Exception
     */
    public static boolean customerExtCmdAccessWithRole(Context context) throws Exception{
  	  boolean bAccess = false;
  	  String userRolesList ="";
  	  StringList slUserRoles = new StringList();
  	  String roleOfCtx="";
  	  
  	  // Prints the command's global flag followed by its user list, with "|" as the dump
  	  // separator.
  	  String command = "print command $1 select global user dump $2";
  	  List allArgs =new ArrayList();
  	  // The command whose access settings are checked.
  	  allArgs.add("vplm::ManageExtensions");//Name of your command
  	  allArgs.add("|");
  	  try{
  		  
  		  // If this call throws, access is granted and the role list stays empty.
  		  userRolesList = MQLCommand.exec(context,command,allArgs);
  		  slUserRoles =  new StringList(userRolesList.split("\\|")); // user roles are delimited with pipe(|)..
  	  }catch(Exception ex){
  		  System.out.println(ex);
  		  bAccess = true;
  	  }	
  	  String userCtx = context.getRole();
  	  
  	  if(userCtx != null && userCtx.startsWith("ctx::")){// Role always in format - ctx::Role.Organization.Context 
  		  
  		  // Example: "ctx::Author.Org.Default" splits into three parts and gives "Author"; any
  		  // other part count leaves the role empty.
  		  String role_org_prj[] = userCtx.substring(5).split("[\\.]");
  		  
  		  if(role_org_prj.length == 3) {
  		  
  		  roleOfCtx = role_org_prj[0];
  		  }
  	  }
  boolean isGlobal = false;
  if(!slUserRoles.isEmpty()) {
	  // The first dumped field is the global flag; "true" in any letter case grants access to
	  // everyone.
	  String isGlobalUser = slUserRoles.get(0);
  	  isGlobal = isGlobalUser.equalsIgnoreCase("true");
  }
  // Otherwise the user's context role must be one of the dumped user names.
  if( isGlobal || slUserRoles.contains(roleOfCtx))// Checking whether User role is part of Users selected list for command
	  	  bAccess = true;
    return bAccess;
    }
 
}
