/*
 * Reads client connection settings from XML through JAXB and turns each named connection into an
 * ordered failover chain used to open engine sessions. On the first lookup by name, each
 * Connection groups its runtimes into priority levels sorted by ascending number and reads its
 * load-balancing property. connectTo then tries one elected runtime per level, lowest number
 * first. It restarts the walk up to the connection's retry count, sleeping its delay between
 * passes. A listener, when given, receives connecting, connected and fail events for each attempt.
 */
package com.zenriza.engine.client;

import com.zenriza.engine.common.EngineFactory;
import com.zenriza.engine.common.LocalSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

@XmlRootElement(name ="client")
@XmlAccessorType(XmlAccessType.FIELD) 
public class ClientConfiguration {
	/**
	 * The only constant is random, so a valid strategy property selects the same RandomStrategy
	 * the field already defaults to.
	 */
	enum LbStrategies{random}
	/**
	 * Stays -1 when the attribute is absent; in this class it is only returned by the getter.
	 */
	@XmlAttribute(name ="connectionTimeout")
	private int connectionTimeOut = -1;

	@XmlElement(name ="connection")
	private List<Connection> connections;

	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}



	@XmlAccessorType(XmlAccessType.FIELD) 
	public static class Connection{
		@XmlAttribute(name ="name", required=true)
		private String name;
		@XmlAttribute(name ="retry", required=false)
		private int retry;
		@XmlAttribute(name ="delay", required=false)
		private int delay;
		
		
		public String getName() {
			return name;
		}
		public int getRetry() {
			return retry;
		}
		public int getDelay() {
			return delay;
		}

		/**
		 * Excluded from XML binding; every assignment in this class stores a RandomStrategy.
		 */
		@XmlTransient
		ElectStrategy  strategy = new RandomStrategy();

		@XmlElement(name="runtime")
		private List<Runtime> runtimes;



		@XmlElement(name ="property")
		private List<Property> properties;

		Priority priority;

		/**
		 * Null until init runs; afterwards it is the lowest-numbered level, the sentinel having
		 * been skipped.
		 */
		Priority getFirstPriority(){return priority;}

		boolean init = false;

		/**
		 * Filled from the property list in init; a repeated name keeps the last value.
		 */
		Map<String,String> mapProperties = new HashMap<String, String>();
		public void init(){
			if(!init){
				// the root level is only a sentinel; the chain starts at its successor
				priority = new Priority();
				priority.connection = this;
				// Thrown before init is set, so every later call throws again for this connection.
				if(runtimes==null){
					throw new IllegalStateException("Connection \""+name+"\" has no runtime defined");
				}
				for(Runtime r:runtimes){
					r.init();
					// Levels are always searched from the sentinel, whose number is
					// Integer.MIN_VALUE, so each new level is linked forward. Runtime priorities
					// 2, 0, 2 build sentinel -> 0 -> 2, with two runtimes at level 2.
					Priority current = priority.search(r.priority);
					current.runtimes.add(r);
				}
				// Drops the sentinel; connectTo and the proxy start from this level.
				priority = priority.next;

				init = true;
				if(properties!=null){
					for(Property prop:properties){
						mapProperties.put(prop.name, prop.value);
					}
				}

				// Any value other than random makes valueOf throw IllegalArgumentException, which
				// is swallowed, leaving the default strategy.
				String lbStrat = mapProperties.get("loadBalancing.strategy");
				if(lbStrat!=null){
					try{
						LbStrategies ls = LbStrategies.valueOf(lbStrat);
						if(ls == LbStrategies.random){
							strategy = new RandomStrategy();
						}
					}catch(Exception e){

					}
				}
			}
		}
	}

	/**
	 * Returns the first runtime in XML order within the level, or null for an empty level.
	 */
	static class FirstStrategy implements ElectStrategy{
		@Override
		public Runtime elect(Priority priority) {
			if(priority.runtimes.size()>0){
				return priority.runtimes.get(0);
			}
			return null;
		}
	}

	static class RandomStrategy implements ElectStrategy{


		@Override
		public Runtime elect(Priority priority) {
			if(priority.runtimes.size()>0){
				// A fresh Random is created per election, picking uniformly among the level's
				// runtimes.
				int i = new Random().nextInt(priority.runtimes.size());
				return priority.runtimes.get(i);
			}
			return null;
		}
	}

	static class RoundRobinStrategy implements ElectStrategy{
		/**
		 * Starts at -1 so that the first election returns index 0.
		 */
		int index = -1;
		@Override
		public Runtime elect(Priority priority) {
			if(priority.runtimes.size()>0){
				// With three runtimes, successive calls return indexes 0, 1, 2, 0. One instance
				// serves every level of a connection, so the index is shared across levels of
				// different sizes and is clamped by the wrap.
				index++;
				if(index>=priority.runtimes.size()){
					index=0;
				}
				return priority.runtimes.get(index);
			}
			return null;
		}
	}

	static interface ElectStrategy{
		public Runtime elect(Priority priority);
	}

	static class Priority{
		Priority previous;
		Connection connection;

		public Runtime elect(){
			// Delegates to the owning connection's strategy, so all levels of that connection
			// share one strategy instance.
			return connection.strategy.elect(this);
		}

		public List<Runtime> getRuntimes() {
			return runtimes;
		}

		/**
		 * Integer.MIN_VALUE marks the sentinel level created in Connection.init.
		 */
		int number = Integer.MIN_VALUE;
		Priority next;
		List<Runtime> runtimes = new ArrayList<Runtime>();

		// finds the level with the given number, inserting it into the ordered chain if missing
		Priority search(int number){

			if(this.number == number){
				return this;
			}


			// Searching forward keeps the chain sorted ascending. A new level is appended at the
			// end, or inserted before the first larger number, and the recursion then returns that
			// new node.
			if(this.number<number){

				if(next == null){
					next = new Priority();
					next.connection = connection;
					next.number = number;
				}else if (next.number > number){
					Priority p = next;
					next = new Priority();
					next.connection = connection;
					next.number = number;
					next.next = p;

				}
				return next.search(number);
			}else{
				// Reached only when searching from a level with a larger number; it mirrors the
				// forward insertion toward smaller numbers.
				if(previous == null){
					previous = new Priority();
					previous.connection = connection;
					previous.number = number;
				}else if (previous.number < number ){
					Priority p = previous;
					previous = new Priority();
					previous.connection = connection;
					previous.number = number;
					previous.previous = p;				
				}
				return previous.search(number);				
			}

		}
	}

	@XmlAccessorType(XmlAccessType.FIELD) 
	public static class Runtime{
		@XmlAttribute(name ="host", required=true)
		private String host;

		public String getHost() {
			return host;
		}

		boolean init = false;

		/**
		 * Copies only the attributes that are present into credentials under the keys user,
		 * password and uncryptedPassword. EngineFactory.getEngine receives this map.
		 */
		public void init(){
			if(!init){
				if(user!=null){credentials.put("user", user);}
				if(encryptedPassword!=null){credentials.put("password", encryptedPassword);}
				if(uncryptedPassword!=null){credentials.put("uncryptedPassword", uncryptedPassword);}
				init = true;
			}

		}
		public int getPort() {
			return port;
		}

		public String getPassword() {
			return encryptedPassword;
		}

		@XmlAttribute(name ="port", required=false)
		private int port = 42000;
		@XmlAttribute(name ="priority", required=false)
		private int priority = 0;
		@XmlAttribute(name ="user", required=false)
		private String user;
		@XmlAttribute(name ="uncryptedPassword", required=false)
		private String uncryptedPassword;
		@XmlAttribute(name ="password", required=false)
		private String encryptedPassword;



		public Map<String, String> getCredentials() {
			return credentials;
		}

		Map<String,String> credentials = new HashMap<String, String>();
	}

	@XmlAccessorType(XmlAccessType.FIELD) 
	public static class Property{
		@XmlAttribute(name ="name", required=true)
		private String name;
		@XmlAttribute(name ="value", required=true)
		private String value;
	}

	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException, NotBoundException, InterruptedException{
		FileInputStream fis = new FileInputStream("D:\\work\\sampleEngine\\properties\\engines\\ClientConf.xml");
		ClientConfiguration cc = getClientConfiguration(fis);
		// Opens a session on the connection named sharedConnection every 10 ms, with no listener,
		// and never ends.
		while(true){
			cc.connectTo("sharedConnection", null);
			Thread.sleep(10);

		}

	}

	public static ClientConfiguration getClientConfiguration(InputStream is) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException{
		return JAXB.unmarshal(is, ClientConfiguration.class);
	}

	/**
	 * The node is serialized and read back as UTF-8, so every character decodes as it was
	 * written.
	 */
	public static ClientConfiguration getClientConfiguration(Node node) throws TransformerFactoryConfigurationError, TransformerException, IOException{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(baos, Charset.forName("UTF-8"));

		transformer.transform(new DOMSource(node), new StreamResult(osw));

		// Closing the writer flushes its buffered characters into baos; toByteArray would miss
		// them otherwise.
		osw.close();
		baos.close();
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		InputStreamReader isr = new InputStreamReader(bais, Charset.forName("UTF-8"));

		return JAXB.unmarshal(isr, ClientConfiguration.class);
	}

	Map<String, Connection> connectionMap = null;
	public Connection getConnection(String name){
		// The first lookup builds the name map and initializes every connection.
		init();
		return connectionMap.get(name);
	}

	boolean init = false;
	private void init(){
		if(!init){
			connectionMap = new HashMap<String, ClientConfiguration.Connection>();
			for(Connection conn:connections){
				// When two connections share a name, the later one replaces the earlier in the
				// map, but both are initialized.
				connectionMap.put(conn.getName(), conn);
				conn.init(); 
			}
			init = true;
		}
	}

	public static interface ConnectionListener{

		void connecting(int number, int retry, String host, int port, String message);

		void connected(int number, int retry, String host, int port, String message);

		void fail(int number, int retry, String host, int port, String message);
	}

	public LocalSession connectTo(String name, ConnectionListener listener) throws NotBoundException, InterruptedException, RemoteException{
		Connection connection = getConnection(name);
		if(connection!=null){
			Priority p = connection.getFirstPriority();
			int retry = 0;
			RemoteException firstException = null;
			// walk the priority levels in order; after the last one start over until the retries are used up
			while (true) {
				// One runtime is elected per level on each pass, so other runtimes of a failed
				// level are not tried until a later pass.
				Runtime rt = p.elect();
				try{
					if(listener!=null)listener.connecting(p.number, retry, rt.getHost(), rt.getPort(), null);
					LocalSession ec = EngineFactory.getEngine(rt.getHost(), rt.getPort(), rt.getCredentials());
					if(listener!=null)listener.connected(p.number, retry, rt.getHost(), rt.getPort(), null);
					return ec;				
				}catch(RemoteException re){
					if(listener!=null){
						listener.fail(p.number, retry, rt.getHost(), rt.getPort(), null);
					}
					if(firstException==null){
						// The first failure is kept because later failures replace nothing.
						firstException = re;
					}
					p = p.next;
					// The post-increment counts completed passes. With retry 2 and two levels, the
					// order is A, B, sleep, A, B, sleep, A, B, then the throw. That makes six
					// attempts, and the listener sees retry values 0, 1 and 2.
					if(p==null && retry++ < connection.getRetry()){
						p = connection.getFirstPriority();
						Thread.sleep(connection.delay);
					}
					if(p==null){
						throw new RemoteException("Connection: "+firstException+" not defined"); 
					}
				}

			}
		}
		// Reached only when no connection has the given name.
		throw new RemoteException("Impossible to found connection \""+name+"\"");
	}

}
