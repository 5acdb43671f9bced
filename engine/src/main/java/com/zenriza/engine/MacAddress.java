/*
 * Lists the host's network interfaces that have a hardware address, one line per distinct address,
 * giving the display name, the address as dash-separated uppercase hex bytes and whether the
 * interface is virtual. Each interface is read in its own try, so one failing interface prints a
 * trace and the scan goes on.
 */
package com.zenriza.engine;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class MacAddress {
	public static void main(String[] args) {
		System.out.println(MacAddress.getMacAddresses());
	}

	private static String getMacAddresses() {
		Set<String> macs=new HashSet<String>();
		String macAddresses="";
		try{
			Enumeration<NetworkInterface> ifaces=NetworkInterface.getNetworkInterfaces();
			while(ifaces.hasMoreElements()){
				try{
					NetworkInterface iface = ifaces.nextElement();
					byte[] mac = iface.getHardwareAddress();

					String sChecksumMac="";
		            if(mac!= null ){
		                for (int i = 0; i < mac.length; i++) {
		                	// Each byte becomes two hex digits, with a dash after all but the
		                	// last, so bytes 0x0A and 0x1B give "0A-1B".
		                	sChecksumMac+=String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
		                }
		            }
		            
		            // An address already seen on an earlier interface is not listed again.
		            if(!sChecksumMac.isEmpty() && macs.contains(sChecksumMac)==false){
		            	macAddresses+=iface.getDisplayName()+": "+sChecksumMac+"("+iface.isVirtual()+")\n";
		            	macs.add(sChecksumMac);
		            }
				}catch (Exception e) {	e.printStackTrace();}
			}
		}catch (Exception e) {e.printStackTrace();}

		return macAddresses;
	}
}
