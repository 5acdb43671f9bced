/*
 * A JDBC Connection over the Google Spreadsheets GData feeds. The constructor may set up an HTTP
 * proxy, authenticates with either an OAuth2 bearer token or ClientLogin email and password, and
 * fetches the spreadsheet list feed once. Statements, metadata and the private iterators all work
 * from that feed and the shared SpreadsheetService. Each iterator loads its whole list up front
 * and then walks it in memory, keeping one entry of lookahead. The static serviceUrl and
 * newService methods let a system property send every request to another host. The static main and
 * oauth2 methods are console helpers that test credentials or obtain OAuth2 tokens and print JDBC
 * URLs.
 */
package com.torrimex.jdbc.driver.google.spreadsheet;

import com.google.gdata.client.GoogleService;
import com.google.gdata.client.spreadsheet.SpreadsheetService;
import com.google.gdata.data.spreadsheet.CellEntry;
import com.google.gdata.data.spreadsheet.CellFeed;
import com.google.gdata.data.spreadsheet.ListEntry;
import com.google.gdata.data.spreadsheet.ListFeed;
import com.google.gdata.data.spreadsheet.SpreadsheetEntry;
import com.google.gdata.data.spreadsheet.SpreadsheetFeed;
import com.google.gdata.data.spreadsheet.WorksheetEntry;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.common.util.Base64;
import com.torrimex.jdbc.driver.google.spreadsheet.oauth.OAuth2;
import com.torrimex.jdbc.driver.google.spreadsheet.oauth.OAuth2Metadata;
import com.torrimex.jdbc.driver.google.spreadsheet.proxy.AddProxy;
import com.torrimex.jdbc.driver.google.spreadsheet.security.EncryptDecrypt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class SpreadsheetConnection implements Connection {

	/**
	 * Address of the spreadsheet list feed, passed through serviceUrl in the constructor so the
	 * host override applies.
	 */
	private URL documentListFeedUrl;
	/**
	 * Fetched once in the constructor and never refreshed, so spreadsheets created later are not
	 * seen through getSpreadsheetIterator, getWorksheet or getMetaData on this connection.
	 */
	private SpreadsheetFeed feed;
	public SpreadsheetFeed getFeed() {
		return feed;
	}

	private String email;

	/**
	 * Static, so it is shared by every connection in the JVM; once one connection has set up a
	 * proxy, later connections call AddProxy again even when they pass no proxy type.
	 */
	private static boolean added=false;
	public SpreadsheetConnection(String email, String password,Proxy.Type proxyType,String proxyHost, int proxyPort,
															String proxyUser, String proxyPassword,
															OAuth2Metadata  oauth2) throws Exception  {
	
		  // The current flag is passed to AddProxy.add and its result is stored back as the new
		  // value of the shared flag.
		  if (proxyType!=null || added) {
			  added = AddProxy.add(this.getClass().getName(), added,proxyType,proxyHost,proxyPort);
		  }
		  // The header is set only when the type, user and password are all given. The value is
		  // "Basic " plus the Base64 of "user:password" in the platform charset; user "a" with
		  // password "b" gives "Basic YTpi".
		  if (proxyType!=null && proxyUser!=null && proxyPassword!=null) {
			  String encoded = new String(Base64.encode((new String(proxyUser + ":" + proxyPassword)).getBytes()));
	    	  String base64encodedCredentials = "Basic " + encoded;
	   		  service.getRequestFactory().setPrivateHeader("Proxy-Authorization", base64encodedCredentials);
		  }
		  // The service field can already be used here because field initialisers run before the
		  // constructor body. With OAuth2 metadata, email and password are ignored. Without it,
		  // ClientLogin runs and throws AuthenticationException on rejected credentials.
		  if (oauth2!=null) {
			  service.setHeader("Authorization","Bearer " + OAuth2.getToken(oauth2));
		  } else {
			  service.setUserCredentials(email, password);
		  }
	    // Define the URL to request.
	    documentListFeedUrl =
	        new URL(serviceUrl("https://spreadsheets.google.com/feeds/spreadsheets/private/full"));
	    // This is a network request; IOException or ServiceException ends construction, so a
	    // connection object exists only once the feed has loaded.
	    feed = service.getFeed(documentListFeedUrl,
	        SpreadsheetFeed.class);
	    this.email = email;
	}
	
	public String getEmail() {
		return email;
	}	
	
	@Override
	public void clearWarnings() throws SQLException {

	}

	@Override
	public void close() throws SQLException {
		// Closing only sets the flag. isClosed() reports it, and the field is package-private, so
		// other classes in the package can read it.
		isClosed = true;
	}

	@Override
	public void commit() throws SQLException {

	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements)
			throws SQLException {

		return null;
	}

	@Override
	public Blob createBlob() throws SQLException {

		return null;
	}

	@Override
	public Clob createClob() throws SQLException {

		return null;
	}

	@Override
	public NClob createNClob() throws SQLException {

		return null;
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {

		return null;
	}

	@Override
	public Statement createStatement() throws SQLException {
		// The statement gets this connection so it can reach the service and the feed.
		return new SpreadsheetSatement(this);
	}

	/**
	 * The result set type and concurrency are ignored, and the plain statement is returned.
	 */
	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		return createStatement();
	}

	/**
	 * UnsupportedOperationException is unchecked, so callers that catch only SQLException do not
	 * catch it.
	 */
	@Override
	public Statement createStatement(int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes)
			throws SQLException {

		return null;
	}

	/**
	 * Always true. This matches setAutoCommit rejecting false and commit and rollback doing
	 * nothing.
	 */
	@Override
	public boolean getAutoCommit() throws SQLException {

		return true;
	}

	/**
	 * Starts as "" and holds whatever setCatalog last stored, including null.
	 */
	@Override
	public String getCatalog() throws SQLException {
		return catalogName;
	}

	@Override
	public Properties getClientInfo() throws SQLException {

		return null;
	}

	@Override
	public String getClientInfo(String name) throws SQLException {

		return null;
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The metadata is built over the same feed snapshot the constructor loaded.
	 */
	@Override
	public DatabaseMetaData getMetaData() throws SQLException {

		return new SpreadsheetDatabaseMetaData(feed,this);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {

		return 0;
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {

		return null;
	}

	boolean isClosed = false;

	private String catalogName = "";

	@Override
	public boolean isClosed() throws SQLException {
		return isClosed;
	}

	private boolean readOnly = false;
	@Override
	public boolean isReadOnly() throws SQLException {
		return readOnly;
	}

	/**
	 * Returns false for any timeout, even on an open connection.
	 */
	@Override
	public boolean isValid(int timeout) throws SQLException {

		return false;
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		throw new UnsupportedOperationException();

	}

	/**
	 * Only this single-argument form is supported; the other prepareStatement overloads throw.
	 */
	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {

		return new SpreadsheetPrepareStatement(this, sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new UnsupportedOperationException();

	}

	@Override
	public void rollback() throws SQLException {

	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * false is rejected with SpreadsheetException, and true is accepted without effect.
	 */
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (!autoCommit)
			throw new SpreadsheetException(Messages.getString("SpreadsheetConnection.0")); //$NON-NLS-1$

	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		catalogName = catalog;

	}

	@Override
	public void setClientInfo(Properties properties)
			throws SQLClientInfoException {

	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {

	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		throw new UnsupportedOperationException();
	}

	/**
	 * The flag is only stored and reported by isReadOnly.
	 */
	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		this.readOnly = readOnly;

	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {

	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {

		return false;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {

		return null;
	}

	/**
	 * Each connection builds its own service, so headers and credentials set in one constructor do
	 * not leak into another connection.
	 */
	SpreadsheetService service = newService();

	/**
	 * System property holding a base URL, e.g. "http://127.0.0.1:8080", that takes the place of the
	 * scheme and host of the service addresses (feeds, OAuth2 and ClientLogin), so that the driver
	 * can talk to another server than the online service. Unset, the addresses stay as written.
	 */
	public static final String SERVICE_URL_PROPERTY = "com.torrimex.jdbc.driver.google.serviceUrl"; //$NON-NLS-1$

	public static String serviceUrl(String url) {
		String base = System.getProperty(SERVICE_URL_PROPERTY);
		if (base == null || base.isEmpty()) {
			return url;
		}
		// URI.create throws IllegalArgumentException if the url is not a valid URI.
		URI uri = URI.create(url);
		return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * ClientLogin goes to protocol://domain/accounts/ClientLogin, so the base URL gives both.
	 */
	static SpreadsheetService newService() {
		// With no override, the service keeps its default ClientLogin host.
		String base = System.getProperty(SERVICE_URL_PROPERTY);
		if (base == null || base.isEmpty()) {
			return new SpreadsheetService("torrimex-jdbcDriver");
		}
		URI uri = URI.create(base);
		return new SpreadsheetService("torrimex-jdbcDriver", uri.getScheme(), uri.getRawAuthority());
	}

	public SpreadsheetService getService() {
		return service;
	}

	/**
	 * Posts the row to the worksheet's list feed and returns the entry the server sends back.
	 */
	public ListEntry insertListEntry(WorksheetEntry worksheet,ListEntry newEntry) throws IOException, ServiceException {
		return service.insert(worksheet.getListFeedUrl(), newEntry);

	}

	/**
	 * Shrinks the worksheet to a single row and pushes that change to the server, so only the
	 * first row is kept. A null worksheet is ignored.
	 */
	public void truncateWorksheet(WorksheetEntry worksheet) throws SpreadsheetException, IOException, ServiceException {
		if (worksheet!=null) {
			worksheet.setRowCount(1);
			worksheet.update();
		}
	}

	/**
	 * Reads the client id, the secret and a scope choice from the reader. Choice 1 uses a fixed
	 * scope and, after the tokens arrive, tries a connection and prints JDBC URLs. Choice 2 asks
	 * for a scope and only prints the tokens. Any other number exits the JVM with status 1.
	 * Non-numeric input throws NumberFormatException from Integer.valueOf.
	 */
	public static void oauth2(BufferedReader in) throws Exception {		  
		  OAuth2Metadata  oauth2 = new OAuth2Metadata();
		  oauth2.authEndpoint=serviceUrl("https://accounts.google.com/o/oauth2/auth");
		  oauth2.tokenEndpoint=serviceUrl("https://accounts.google.com/o/oauth2/token");
		  // The out-of-band redirect used by installed-app OAuth2, where the user copies the code
		  // by hand rather than receiving a redirect.
		  oauth2.redirectEndpoint="urn:ietf:wg:oauth:2.0:oob";
		  // The value 2 is always overwritten by the number the user types.
		  int scopeType=2;
		  System.out.println(Messages.getString("SpreadsheetConnection.1"));		    //$NON-NLS-1$
		  oauth2.clientId=in.readLine();
		  System.out.println();
		  System.out.println(Messages.getString("SpreadsheetConnection.2"));		    //$NON-NLS-1$
		  oauth2.clientSecret=in.readLine();
		  System.out.println();
		  System.out.println(Messages.getString("SpreadsheetConnection.3"));		    //$NON-NLS-1$
		  scopeType=Integer.valueOf(in.readLine());
		  System.out.println();
		  if (scopeType!=1 && scopeType!=2) {
			  System.out.println(Messages.getString("SpreadsheetConnection.4"));		    //$NON-NLS-1$
			  System.exit(1);
		  }
		  if (scopeType==1) {
			  oauth2.scope="https://spreadsheets.google.com/feeds/ https://www.googleapis.com/auth/drive.readonly"; //$NON-NLS-1$
		  } else {				  
			  System.out.println(Messages.getString("SpreadsheetConnection.5"));		    //$NON-NLS-1$
			  oauth2.scope=in.readLine();
			  System.out.println();
		  }



		  // The authorisation URL is built from the endpoints, client id, redirect and scope set
		  // above, so all of them must be filled in first.
		  String url = OAuth2.getAuthEndPointUrl(oauth2);

		  System.out.println(Messages.getString("SpreadsheetConnection.6"));  //$NON-NLS-1$
		  System.out.println(url);
		  System.out.println();
		  System.out.print (Messages.getString("SpreadsheetConnection.7"));  //$NON-NLS-1$
		  oauth2.code=in.readLine();
		  System.out.println();
		  System.out.println(Messages.getString("SpreadsheetConnection.8")); //$NON-NLS-1$
		  // Exchanges the pasted code for tokens. A key missing from the reply leaves that token
		  // null, and null is printed.
		  Map<String,String> ret = OAuth2.getNewToken(oauth2);
		  System.out.println();
		  System.out.println("Access Token:"); //$NON-NLS-1$
		  oauth2.accessToken = ret.get("access_token"); //$NON-NLS-1$
		  System.out.println(oauth2.accessToken);
		  System.out.println();
		  System.out.println("Refresh Token:");	 //$NON-NLS-1$
		  oauth2.refreshToken = ret.get("refresh_token"); //$NON-NLS-1$
		  System.out.println(oauth2.refreshToken);
		  System.out.println();
		  if (scopeType==1) {
			  System.out.println("Connecting...");	 
			  // Proxy arguments are null, so the proxy step runs only if an earlier connection set
			  // the shared flag. A failed feed fetch throws here, before any URL is printed.
			  new SpreadsheetConnection(null, null, null, null, 0, null, null, oauth2);
			  System.out.println("Connected");	 
			  System.out.println(Messages.getString("SpreadsheetConnection.9")); //$NON-NLS-1$
			  // The encrypted secret is URL-encoded so it can sit in a query parameter of the
			  // printed JDBC URL.
			  String encrypt = EncryptDecrypt.encrypt(oauth2.clientSecret);
			  System.out.println(String.format("jdbc:torrimex:google:spreadsheet?oauth2RefreshToken=%s&oauth2ClientId=%s&oauth2EncryptedClientSecret=%s",  //$NON-NLS-1$
					  oauth2.refreshToken,
					  oauth2.clientId,
					  URLEncoder.encode(encrypt,"UTF-8")));//$NON-NLS-1$
			  System.out.println(Messages.getString("SpreadsheetConnection.10")); //$NON-NLS-1$
			  // This second URL carries only the access token, with no refresh token or client
			  // details.
			  System.out.println(String.format("jdbc:torrimex:google:spreadsheet?oauth2AccessToken=%s",  //$NON-NLS-1$
					  oauth2.accessToken));
		  }
	
	}

	/**
	 * Only the exact answer "y" starts the OAuth2 flow; any other answer tests ClientLogin. End of
	 * input makes readLine return null, which fails at equals.
	 */
	public static void main(String[] args) throws Exception {
		
	    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
	    System.out.println("Oauth2 (y/n):"); //$NON-NLS-1$
	    
	    String  oauth2 = in.readLine();
	    if (oauth2.equals("y")) { //$NON-NLS-1$
	    	oauth2(in);
		} else {
		    
		    
		    System.out.println(Messages.getString("SpreadsheetConnection.11"));		    //$NON-NLS-1$
		    String  email = in.readLine();
		    System.out.println(Messages.getString("SpreadsheetConnection.12"));										    //$NON-NLS-1$
		    String password = in.readLine();
	
		    // A bare service is built instead of a connection, so only the credentials are checked
		    // and no feed is fetched.
		    SpreadsheetService service = newService();
		    boolean connected = false;
		    // Repeats while a captcha is demanded. Other authentication failures end the program.
		    while (!connected) {
	    		try {
			    	service.setUserCredentials(email, password);
			    	connected = true;
				  } catch (GoogleService.CaptchaRequiredException e) {
					  System.out.println (Messages.getString("SpreadsheetConnection.13")+e.getCaptchaUrl()); //$NON-NLS-1$
					  System.out.print   (Messages.getString("SpreadsheetConnection.14")); //$NON-NLS-1$
					  
					  String answer = in.readLine();
					  try {
						  service.setUserCredentials(email, password,e.getCaptchaToken(),answer);
						  connected = true;
					  } catch (AuthenticationException e2) {
						  e2.printStackTrace();
					  }
					  
				  }  catch (AuthenticationException e) {
					e.printStackTrace();
					throw e;
				} 
		    }
		    System.out.println("Connected!"); //$NON-NLS-1$
	    }
	}

	/**
	 * Reads the worksheet's list feed, one ListEntry per row, through this connection's service.
	 * The whole feed is fetched in the constructor, and iteration then runs over that list in
	 * memory.
	 */
	private class CellListEntryIterator implements Iterator<ListEntry>  {
		int position = -1;		
		List<ListEntry> list;
		ListEntry next;		
		
		private CellListEntryIterator(WorksheetEntry worksheet) throws SpreadsheetException  {
			
			try {
				ListFeed _feed = service.getFeed(worksheet.getListFeedUrl(), ListFeed.class);
				list = _feed.getEntries();
			} catch (IOException e) {
				throw new SpreadsheetException(e);
			} catch (ServiceException e) {
				throw new SpreadsheetException(e);
			}
			
		}
		
		/**
		 * Fills the lookahead at most once, so repeated calls do not skip entries.
		 */
		@Override
		public boolean hasNext() {
			if (next!=null) return true;			
			next = _next();
			return next!=null;
		}

		/**
		 * The position starts at -1, so the first call reads index 0. Past the end, or on an empty
		 * list, it returns null; position keeps growing, but each later call still returns null.
		 */
		private ListEntry _next() {
			ListEntry next=null;
			if (next==null)
				if (list.size()>0) {
					if (++position < list.size()) {						
						ListEntry elt = list.get(position);
						next = elt;
						
					}
				}
			return next;
		}
		


		/**
		 * Returns and clears the lookahead if hasNext filled it, otherwise advances by itself. At
		 * the end it returns null instead of throwing NoSuchElementException.
		 */
		@Override
		public ListEntry next() {
			ListEntry next = this.next;
			if (next!=null) {
				this.next=null;
			} else {
				next= _next();
			}
			return next;
		}

		/**
		 * Removal is accepted but changes nothing.
		 */
		@Override
		public void remove() {			
		}
	}
	
	/**
	 * The feed is requested through the service attached to the worksheet entry, not through this
	 * connection's service field.
	 */
	public List<ListEntry> getRowListEntries(WorksheetEntry worksheet) throws IOException, ServiceException {
		ListFeed _feed = worksheet.getService().getFeed(worksheet.getListFeedUrl(), ListFeed.class);
		return  _feed.getEntries();
	}
	
	/**
	 * Fetches the worksheet's cell feed through this connection's service.
	 */
	public List<CellEntry> getCellEntries(WorksheetEntry worksheet) throws IOException, ServiceException {
		CellFeed _feed = service.getFeed(worksheet.getCellFeedUrl(), CellFeed.class);
		return  _feed.getEntries();
	}
	/**
	 * Walks the worksheet's cell feed, loaded in full in the constructor, with the same lookahead
	 * rules as the list-entry iterator.
	 */
	private class CellIterator implements Iterator<CellEntry>  {
		int position = -1;		
		List<CellEntry> list;
		CellEntry next;		
		
		private CellIterator(WorksheetEntry worksheet) throws SpreadsheetException  {
			
			try {
				list = getCellEntries(worksheet);
			} catch (IOException e) {
				throw new SpreadsheetException(e);
			} catch (ServiceException e) {
				throw new SpreadsheetException(e);
			}
			
		}
		
		@Override
		public boolean hasNext() {
			if (next!=null) return true;			
			next = _next();
			return next!=null;
		}

		private CellEntry _next() {
			CellEntry next=null;
			if (next==null)
				if (list.size()>0) {
					if (++position < list.size()) {						
						CellEntry elt = list.get(position);
						next = elt;
						
					}
				}
			return next;
		}
		


		@Override
		public CellEntry next() {
			CellEntry next = this.next;
			if (next!=null) {
				this.next=null;
			} else {
				next= _next();
			}
			return next;
		}

		@Override
		public void remove() {			
		}
	}
	
	/**
	 * Walks the rows returned by getRowListEntries. A ServiceException is printed before it is
	 * wrapped, while an IOException is only wrapped.
	 */
	private class RowListEntryIterator implements Iterator<ListEntry>  {
		int position = -1;		
		List<ListEntry> list;
		ListEntry next;		
		
		private RowListEntryIterator(WorksheetEntry worksheet) throws SpreadsheetException  {
			
			try {
				list = getRowListEntries(worksheet);
			} catch (IOException e) {
				throw new SpreadsheetException(e);
			} catch (ServiceException e) {
				e.printStackTrace();
				throw new SpreadsheetException(e);
			}
			
		}
		
		@Override
		public boolean hasNext() {
			if (next!=null) return true;			
			next = _next();
			return next!=null;
		}

		private ListEntry _next() {
			ListEntry next=null;
			if (next==null)
				if (list.size()>0) {
					if (++position < list.size()) {						
						ListEntry elt = list.get(position);
						next = elt;
						
					}
				}
			return next;
		}
		


		@Override
		public ListEntry next() {
			ListEntry next = this.next;
			if (next!=null) {
				this.next=null;
			} else {
				next= _next();
			}
			return next;
		}

		@Override
		public void remove() {			
		}
	}

	/**
	 * Lists a spreadsheet's worksheets, loaded in the constructor, whose name after a leading "$"
	 * matches the filter. A null filter lets every worksheet through.
	 */
	private class WorksheetIterator implements Iterator<WorksheetEntry>  {
		String filter;
		int position = -1;		
		private List<WorksheetEntry> list;
		WorksheetEntry next;
		private boolean isPattern;
		
		private WorksheetIterator(SpreadsheetEntry sheet,String filter,boolean isPattern ) throws SpreadsheetException  {
			
			try {
				list = sheet.getWorksheets();
			} catch (IOException e) {
				throw new SpreadsheetException(e);
			} catch (ServiceException e) {
				throw new SpreadsheetException(e);
			}
			this.isPattern=isPattern;
			// A LIKE pattern becomes a regex: % turns into ".*?", _ into ".", and $ is escaped, so
			// "$Sheet_%" becomes "\$Sheet..*?". Other regex characters pass through unescaped, so
			// a "." in the filter matches any character.
			if (isPattern && filter!=null) {
				// Turn the SQL LIKE pattern into a regular expression
				this.filter = filter.replaceAll("%", ".*?");  //$NON-NLS-1$//$NON-NLS-2$
				this.filter = this.filter.replaceAll("_", "."); //$NON-NLS-1$ //$NON-NLS-2$
				this.filter = this.filter.replace("$", "\\$");  //$NON-NLS-1$//$NON-NLS-2$
			} else {
				this.filter = filter;
			}

			
		}
		
		@Override
		public boolean hasNext() {
			if (next!=null) return true;			
			next = _next();
			return next!=null;
		}

		/**
		 * Unlike the row iterators, this loops past entries that do not match. Without a pattern
		 * the test is exact equality, so worksheet "Sheet1" is found only by "$Sheet1". With a
		 * pattern, matches must cover the whole name.
		 */
		private WorksheetEntry _next() {
			WorksheetEntry next=null;
			while (next==null)
				if (list.size()>0) {
					if (++position < list.size()) {						
						WorksheetEntry elt = list.get(position);
						String name = "$"+elt.getTitle().getPlainText(); //$NON-NLS-1$
						if (filter==null || (!isPattern && name.equals(filter)) || (isPattern && name.matches(filter))) {
							next = elt;							
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}
			return next;
		}
		


		@Override
		public WorksheetEntry next() {
			WorksheetEntry next = this.next;
			if (next!=null) {
				this.next=null;
			} else {
				next= _next();
			}
			return next;
		}

		@Override
		public void remove() {			
		}
	}
	
	/**
	 * Lists the spreadsheets in the connection's feed whose title equals the catalog exactly. A
	 * null catalog lets all of them through, and a null or empty entry list yields nothing.
	 */
	private class SpreadSheetIterator implements Iterator<SpreadsheetEntry> {
		String catalog;
		int spreadSheetPosition = -1;		
		private List<SpreadsheetEntry> spreadSheetList;
		private SpreadsheetEntry next;
		
		private SpreadSheetIterator(SpreadsheetFeed feed,String catalogName ) {
			spreadSheetList = feed.getEntries();
			catalog=catalogName;
		}
		
		@Override
		public boolean hasNext() {
			if (next!=null) return true;			
			next = _next();
			return next!=null;
		}

		private SpreadsheetEntry _next() {
			SpreadsheetEntry next=null;
			while (next==null)
				if (spreadSheetList!=null && spreadSheetList.size()>0) {
					if (++spreadSheetPosition < spreadSheetList.size()) {						
						SpreadsheetEntry sheet = spreadSheetList.get(spreadSheetPosition);
						if (catalog==null || sheet.getTitle().getPlainText().equals(catalog)) {
							next = sheet;
							break;
						}
					} else {
						break;
					}
				} else {
					break;
				}
			return next;
		}
		


		@Override
		public SpreadsheetEntry next() {
			SpreadsheetEntry next = this.next;
			if (next!=null) {
				this.next=null;
			} else {
				next= _next();
			}
			return next;
		}

		@Override
		public void remove() {			
		}
		
	}
	public Iterator<SpreadsheetEntry> getSpreadsheetIterator(String catalogName) {
		return new SpreadSheetIterator(feed,catalogName);
	}

	public Iterator<WorksheetEntry> getWorksheetIterator(SpreadsheetEntry sheet, String filter,boolean isPattern) throws SpreadsheetException {
		return new WorksheetIterator(sheet, filter,isPattern);
	}

	
	/**
	 * Needs exactly one spreadsheet titled catalogName; a second one throws. Within it, tableName
	 * must equal "$" plus the worksheet title, and a second match throws. Null is returned when
	 * either lookup finds nothing. The WorksheetIterator loads the worksheets before the
	 * duplicate-spreadsheet check runs.
	 */
	public WorksheetEntry getWorksheet(String catalogName,String tableName) throws SpreadsheetException {
		Iterator<SpreadsheetEntry> it = new SpreadSheetIterator(feed,catalogName);
		if (it.hasNext()) {
			Iterator<WorksheetEntry> it2 = new WorksheetIterator(it.next(),tableName,false);
			if (it.hasNext()) throw new SpreadsheetException(Messages.getString("SpreadsheetConnection.15")+catalogName); //$NON-NLS-1$
			if (it2.hasNext()) {
				WorksheetEntry ret = it2.next();
				if (it2.hasNext()) throw new SpreadsheetException(Messages.getString("SpreadsheetConnection.16")+catalogName+"."+tableName); //$NON-NLS-1$ //$NON-NLS-2$
				return ret;
			}
		}
		return null;
	}
	
	public Iterator<ListEntry> getRowListEntryIterator(WorksheetEntry worksheet) throws SpreadsheetException {
		return new RowListEntryIterator(worksheet);
	}
	
	/**
	 * Yields the same rows as getRowListEntryIterator, but fetched through this connection's
	 * service.
	 */
	public Iterator<ListEntry> getCellListEntryIterator(WorksheetEntry worksheet) throws SpreadsheetException {
		return new CellListEntryIterator(worksheet);
	}
	
	public Iterator<CellEntry> getCellIterator(WorksheetEntry worksheet) throws SpreadsheetException {
		return new CellIterator(worksheet);
	}

	/**
	 * These newer JDBC methods throw the checked SQLFeatureNotSupportedException, while the older
	 * unsupported methods above throw the unchecked UnsupportedOperationException.
	 */
	@Override
	public void abort(Executor executor) throws SQLException {
		throw new SQLFeatureNotSupportedException();		
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public String getSchema() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		throw new SQLFeatureNotSupportedException();		
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		throw new SQLFeatureNotSupportedException();		
	}
}
