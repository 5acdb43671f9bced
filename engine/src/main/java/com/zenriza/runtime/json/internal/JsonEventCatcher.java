/*
 * Streams JSON events from a JsonEventReader and passes a handler the events of each container
 * whose path matches a slash-separated pattern, where a "*" step matches any one name. A container
 * opened right after a MEMBER event is named by that member. Any other container, the root or an
 * array element, is named "e", so "e/items" picks the value of the root member items. For each
 * match the handler gets handleStart, then every event from the opening one to the closing one,
 * then handleEnd.
 */
package com.zenriza.runtime.json.internal;

import com.zenriza.runtime.json.JSonEvent;
import com.zenriza.runtime.json.JsonEventReader;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class JsonEventCatcher {
	
	public interface JsonEventHandler {
		void handleEvent(JSonEvent event) throws Exception;
		void handleEnd() throws Exception;
		void handleStart() throws Exception;
	}
	static class Path {
		public Path() {}
		/**
		 * A leading "/" adds an empty first step, so "/e" never matches what "e" matches, since
		 * the step counts differ.
		 */
		public Path(String path){
			String[] split = path.split("/");
			for(String key: split){
				add(key);
			}
		}
		Stack stack = new Stack();
		void add(String name){
			stack.add(name);
		}
		void remove(){
			if(stack.size()>0) stack.pop();
		}
		/**
		 * Overloads rather than overrides Object.equals. Only the argument's steps may be "*", so
		 * the pattern must be the one passed in.
		 */
		boolean equals(Path p){
			if(p.stack.size()!=stack.size()) return false;
			for(int i=0;i<stack.size();i++){
				Object pp = p.stack.get(i);
				if(pp.equals("*")) continue;
				if(!stack.get(i).equals(pp)) return false;
			}
			return true;
		}
		public String toString() {
			String ret="";
			for(int i=0;i<stack.size();i++){
				ret += "/"+stack.get(i);
			}
			return ret;
		}
	}
	JsonEventReader jer;
	public JsonEventCatcher(JsonEventReader jer) {
		this.jer = jer;
	}
	public boolean read(JsonEventHandler handler,String pathSpec) throws Exception{

		Object ret=null;
		String currentName=null;
		int valueType=0;
		Path path=new Path(pathSpec);
		Path currentPath=new Path();
		Stack<JSonEvent> stack = new Stack<JSonEvent>();
		JSonEvent lastEvent=null;
		boolean listen=false;
		
		boolean found=false;
		Map<String, String> currentId = new HashMap<String, String>();
		while(jer.hasNext()){
			JSonEvent event = jer.readNext();

			if(event.getType()==JSonEvent.Type.START_OBJECT || event.getType()==JSonEvent.Type.START_ARRAY ) {

				if(lastEvent!=null && lastEvent.getType()== JSonEvent.Type.MEMBER)	{
					currentPath.add(lastEvent.getName());
				}
				else{
					currentPath.add("e");
				}

				if(currentPath.equals(path)){
					handler.handleStart();
					listen=true;
					found=true;
				}
				stack.add(event);

			}
			else if(event.getType()==JSonEvent.Type.END_OBJECT || event.getType()==JSonEvent.Type.END_ARRAY  ) {
				stack.pop();
				// Checked before the step is removed, so the closing event is compared at the same
				// depth its opening event had.
				if(currentPath.equals(path)) {
					handler.handleEvent(event);
					handler.handleEnd();
					listen=false;
				}
				currentPath.remove();

			}
			else if(event.getType()==JSonEvent.Type.END_DOCUMENT) {
				
			}
			lastEvent=event;
			// On a match this sends the opening event right after handleStart. The closing event
			// was already sent above and listen is now false, so it is not repeated.
			if(listen) handler.handleEvent(event);
		}
		return found;
	}
	public static void main(String[] args) throws Exception {
		new FileInputStream("D:\\work\\stambiaRuntime\\temp\\_E6H661b_EeWdt6zj1BP22g.json");
	}
}
