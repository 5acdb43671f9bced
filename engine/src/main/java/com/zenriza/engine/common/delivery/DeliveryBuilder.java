/*
 * Rewrites a delivery XML document one StAX event at a time with Woodstox. It tracks the
 * open-element path as a slash-joined string and, for each path, copies, drops, rewrites or
 * injects events according to the build mode. In MULTI mode, values from the values map are
 * injected as conf/value children of each externalized property. In MONO and AUTO modes, values
 * are gathered into indexesValues by index and then substituted, through the delivery's regex,
 * into attributes and text under connection, process, parameter and metaData. The wrapper and
 * static event classes let the writer receive modified or synthesized events, and pipedBuild runs
 * the same build on a background thread behind a PipedInputStream.
 */
package com.zenriza.engine.common.delivery;

import com.ctc.wstx.stax.WstxInputFactory;
import com.ctc.wstx.stax.WstxOutputFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.Location;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Per-build state lives in instance fields. Nothing in the shown code clears indexes or
 * indexesValues, so their contents carry over between build calls on the same instance.
 */
public class DeliveryBuilder {
	/**
	 * MULTI keeps the externalize section and adds conf/value entries for several codes. MONO
	 * flattens a single code into the document. AUTO is chosen only by the one-argument
	 * constructor and takes its values from conf/value entries already in the source.
	 */
	public static enum BUILD_MODE {
		MONO,MULTI,AUTO
	};
	/**
	 * AUTO mode leaves values null. That is workable because indexes is filled only in MONO, so
	 * the lookup into values in build never runs in AUTO.
	 */
	public DeliveryBuilder(String conf) {
		mode = BUILD_MODE.AUTO;
		confs = new ArrayList<String>();
		confs.add(conf);
	}
	
	Map<String,Integer> indexes = new HashMap<String,Integer>();
	/**
	 * Maps an index to the text transform substitutes. AUTO fills it from matching conf/value
	 * text, and MONO fills it from values the first time a connection, process, parameter or
	 * metaData event arrives.
	 */
	Map<Integer,String> indexesValues = new HashMap<Integer,String>();
	/**
	 * Taken from the root's regex attribute; transform reads capture group 2 of each match as a
	 * decimal index.
	 */
	String regex;
	private BUILD_MODE mode;
	private List<String> confs;
	Map<String,Map<String,String>> values;
	private String id;
	private String author;
	private String version;
	private String description;
	/**
	 * The mode follows the size of confs: ["A","B"] gives MULTI, while ["A"] or an empty list
	 * gives MONO.
	 */
	public DeliveryBuilder(String id,String author,String version,String description,Map<String,Map<String,String>> values,List<String> confs) {
		this.values = values;
		this.confs = confs;
		this.mode = confs.size() > 1 ? BUILD_MODE.MULTI : BUILD_MODE.MONO;
		this.id = id;
		this.author = author;
		this.version = version;
		this.description = description;
	}
	/**
	 * Written by the pipedBuild thread when the build fails and checked by every read-side
	 * override of the piped stream.
	 */
	private Throwable exception;
	public Throwable getException() {
		return exception;
	}

	/**
	 * Builds from an archive by taking the first entry whose name ends in .deliv and contains no
	 * slash, i.e. one at the archive root. For example, "x.deliv" is chosen and "dir/x.deliv" is
	 * skipped.
	 */
	public void build(File packageFile,OutputStream os) throws FactoryConfigurationError, Exception {
		ZipFile zf = null;
		InputStream is = null;
		try {
			zf = new ZipFile(packageFile);
			ZipEntry entry = null;
			Enumeration entries = zf.entries();
			while(entries.hasMoreElements()) {
				ZipEntry current = (ZipEntry) entries.nextElement();
				String name = current.getName();
				if (name.endsWith(".deliv") && !name.contains("/")) {
					entry = current;
					break;
				}
			}
			is = zf.getInputStream(entry);
			this.build(is, os);
		} catch (ZipException e1) {
				// A ZipException is printed and then passed on to the caller.
				e1.printStackTrace();
				throw e1;
		} finally {
			if (zf != null) {
				zf.close();
			}
			if (is != null) {
				is.close();
			}
		}		
	}
	
	/**
	 * Returns a stream the caller reads while build writes into the connected pipe on a new
	 * thread. The source stream is closed by that thread, and any build failure comes back to the
	 * reader as an IOException wrapping the recorded throwable.
	 */
	public InputStream pipedBuild(final InputStream is) throws IOException {
		// Fails on the reader side as soon as the build thread has recorded an error
		PipedInputStream in = new PipedInputStream() {

			@Override
			public synchronized int available() throws IOException {
				if (DeliveryBuilder.this.exception != null) {
					throw new IOException(DeliveryBuilder.this.exception);
				} else {
					return super.available();
				}

			}

			@Override
			protected synchronized void receive(int b) throws IOException {
				if (DeliveryBuilder.this.exception != null) {
					throw new IOException(DeliveryBuilder.this.exception);
				} else {
					super.receive(b);
				}
			}

			@Override
			public synchronized int read() throws IOException {
				if (DeliveryBuilder.this.exception != null) {
					throw new IOException(DeliveryBuilder.this.exception);
				} else {
					return super.read();
				}
			}

			@Override
			public synchronized int read(byte[] b, int off, int len) throws IOException {
				if (DeliveryBuilder.this.exception != null) {
					throw new IOException(DeliveryBuilder.this.exception);
				} else {
					int n = super.read(b, off, len);
					// The writing thread closes the pipe even after a failure, so end-of-stream
					// alone does not mean success. Checking again here turns a failed build into
					// an IOException instead of a silently truncated result.
					if (n == -1 && DeliveryBuilder.this.exception != null) {
						throw new IOException(DeliveryBuilder.this.exception);
					}
					return n;
				}

			}
		};
		// Connecting the output to the input is what routes build output into the stream returned
		// to the caller.
		final PipedOutputStream out = new PipedOutputStream(in);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					DeliveryBuilder.this.build(is, out);
				} catch (Throwable th) {
					// The throwable cannot reach the caller from this thread, so it is stored for
					// the piped stream's overrides to rethrow.
					DeliveryBuilder.this.exception = th;
				} finally {
					// Closing out marks end of stream for the reader; without it, reads would
					// block waiting for more data.
					try {
						is.close();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.setName("DeliveryBuilder piped thread");
		thread.start();
		return in;
	}
	
	boolean build = false; 
	
	/**
	 * Copies every remaining event unchanged; used when the delivery is not externalized.
	 */
	private void writeAll(XMLEventReader reader,XMLEventWriter writer) throws XMLStreamException {
		while (reader.hasNext()) {
			writer.add((XMLEvent) reader.next());
		}
		
	}
	
	/**
	 * Each event is classified by the path string built so far. Start events extend the path
	 * before dispatch, and end events trim it only after dispatch, so an end tag is handled under
	 * the same path as its start tag.
	 */
	public void build(InputStream is,OutputStream os) throws FactoryConfigurationError, Exception {
		XMLEventReader reader = null;
		XMLEventWriter writer = null;
		try {
			WstxInputFactory inputFactory = new WstxInputFactory();
			// DTD processing and external entities are turned off, so the input is parsed without
			// resolving a DTD or external entities.
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			reader = inputFactory.createXMLEventReader(is,"UTF-8");
			writer = new WstxOutputFactory().createXMLEventWriter(os,"UTF-8");

			
			// Holds the local names of open elements, e.g. "/delivery/externalize/property".
			String path="";
			String currentNodeId = null;
			String currentConf = null;
			String currentPropertyId = null;
			String currentIndex = null;
			// Position of each code in the root's configurationCode list; "A B C" gives A=0, B=1,
			// C=2.
			Map<String,Integer> confIndex = new HashMap<String,Integer>();
			while (reader.hasNext()) {
				
				XMLEvent event = (XMLEvent) reader.next();

				if (event.isStartElement()) {
					StartElement s = event.asStartElement();

					QName name = s.getName();

					path += "/"+name.getLocalPart();

					if (path.equals("/delivery")) {
						Attribute attr = s.getAttributeByName(new QName("externalized"));
						// A root with no externalized attribute, or with "false", is copied
						// through unchanged and the loop ends.
						if (attr == null || (attr.getValue() != null && attr.getValue().equals("false"))) {
							writer.add(event);
							writeAll(reader, writer);
							break;
						} else {
							attr = s.getAttributeByName(new QName("regex"));
							regex = attr != null ? attr.getValue() : null;
							attr = s.getAttributeByName(new QName("configurationCode"));
							if (attr != null && attr.getValue() != null) {
								int index = 0;
								for(String conf : attr.getValue().split(" ")) {
									confIndex.put(conf, index++);
								}
							}

						}
					}
				}
				// The wrapped root computes its attribute values whenever getValue is called
				// rather than copying them up front.
				if (path.equals("/delivery")) {
					if (event.isStartElement()) {
						event = new StartElementWrapper(event.asStartElement()) {

							@Override
							protected Attribute wrappedAttribute(Attribute attr) {
								return new AttributeWrapper(attr) {
									@Override
									public String getValue() {
										String name = this.attr.getName().getLocalPart();
										// In MONO and MULTI, the root id is replaced by the
										// builder's id.
										if (name.equals("id") && (mode == BUILD_MODE.MONO || mode == BUILD_MODE.MULTI)) {
											return id;
										}
										if (name.equals("externalized")) {
											if (mode == BUILD_MODE.MONO || mode == BUILD_MODE.AUTO) {
												return "false";
											} else if (mode == BUILD_MODE.MULTI) {
												return "true";
											}
										}
										// AUTO suffixes the id with the code's position. For id
										// "D1", codes "A B" and confs[0]="B", the result is
										// "D1_1"; if the code is unlisted, the code itself is
										// appended, giving "D1_B".
										if (name.equals("id") && (mode == BUILD_MODE.AUTO)) {
											Integer index = confIndex.get(confs.get(0));
											if (index != null) {
												return super.getValue() + "_"+index;
											} else {
												return super.getValue() + "_"+confs.get(0);
											}
										}
										// AUTO requires confs[0] among the source codes and
										// outputs only that code, otherwise it throws. The other
										// modes join confs with spaces, so ["A","B"] becomes "A
										// B".
										if (name.equals("configurationCode")) {
											if (mode == BUILD_MODE.AUTO) {
												String val = super.getValue();
												String[] strs = val.split(" ");
												if (!Arrays.asList(strs).contains(confs.get(0))) {
													throw new RuntimeException("Error during delivery compilation, there is no configuration code: "+confs.get(0)+" available in the delivery source");
												}
												return confs.get(0);
											} else if (confs != null && confs.size() > 0) {
												String ret = confs.get(0);
												for(int i=1;i<confs.size();i++) {
													ret += " "+confs.get(i);
												}
												return ret;
											} else {
												return super.getValue();
											}
										} else {
											return super.getValue();
										}
									}
								};
							}

						};
						// MONO and MULTI stamp the current time as an xsd:dateTime buildDate, plus
						// buildUser, version and description when non-null. These added attributes
						// appear through getAttributes but not through getAttributeByName.
						if (mode == BUILD_MODE.MONO || mode == BUILD_MODE.MULTI) {
							Calendar cal = GregorianCalendar.getInstance();
							cal.setTime(new Date());
							((StartElementWrapper)event).addAttribute(new StaticAttribute(new QName("buildDate"), DatatypeConverter.printDateTime(cal)));
							if (author != null) {
								((StartElementWrapper)event).addAttribute(new StaticAttribute(new QName("buildUser"), author));
							} 
							if (version != null) {
								((StartElementWrapper)event).addAttribute(new StaticAttribute(new QName("version"), version));
							} 
							if (description != null) {
								((StartElementWrapper)event).addAttribute(new StaticAttribute(new QName("description"), description));
							} 
						}
						writer.add(event);
					} else {
						// Events other than the root start, such as text between children or the
						// root's end tag, are copied as is.
						writer.add(event);
					}
				} else if (path.equals("/delivery/externalize")) {
					// The externalize element is kept only in MULTI. Its nodeId is remembered as
					// the prefix for the property ids that follow.
					if (mode == BUILD_MODE.MULTI) {
						writer.add(event);
					}
					if (event.isStartElement()) {
						StartElement se = event.asStartElement();
						Attribute attr = se.getAttributeByName(new QName("nodeId"));
						currentNodeId = attr != null ? attr.getValue() : null;
					}
				} else if (path.equals("/delivery/externalize/property")) {
					if (event.isStartElement()) {
						StartElement se = event.asStartElement();
						Attribute xmlName = se.getAttributeByName(new QName("xmlName"));
						if (xmlName != null && xmlName.getValue() != null) {
							// nodeId "N1" and xmlName "host" give "N1/@host", the key format used
							// by values and by indexes.
							currentPropertyId = currentNodeId+"/@"+xmlName.getValue();
						}
						Attribute index = se.getAttributeByName(new QName("index"));
						if (index != null) {
							currentIndex = index.getValue();
						}
					} else if (event.isEndElement()) {
						// Clearing on the end tag means a following property without an xmlName
						// gets a null id instead of the previous one.
						currentPropertyId = null;
						currentIndex = null;
					}
					if (mode == BUILD_MODE.MULTI) {
						writer.add(event);
						if (event.isStartElement()) {
							StartElement se = event.asStartElement();
							if (currentPropertyId != null) {
								// For each configuration with a value for this property, <conf
								// code="X"><value>text</value></conf> is written right after the
								// property's start tag. Conf elements already in the source are
								// still copied by the conf branch.
								for(String conf : values.keySet()) {
									Map<String,String> map = values.get(conf);
									if (map != null) {
										String value = map.get(currentPropertyId) ;
										if (value != null) {
											StaticStartElement sse = new StaticStartElement(new QName("conf"),event.asStartElement());
											Attribute attr = new StaticAttribute(new QName("code"), conf);
											sse.addAttribute(attr);
											writer.add(sse);
											if (value != null) {

												StaticStartElement svalue = new StaticStartElement(new QName("value"),event.asStartElement());

												writer.add(svalue);
												writer.add(new StaticCharacters(value));
												writer.add(new StaticEndElement(new QName("value"), se));
											}
											writer.add(new StaticEndElement(new QName("conf"), se));
										}
									}

								}
							}
						}
					} else if (mode == BUILD_MODE.MONO) {
						// MONO only records the property index here; the property element itself
						// is not written.
						if (currentNodeId != null && event.isStartElement() && currentPropertyId != null && currentIndex != null) {
							indexes.put(currentPropertyId, Integer.valueOf(currentIndex));
						}
					}
				} else if (path.equals("/delivery/externalize/property/conf")) {
					// AUTO drops conf elements but remembers their code so the nested value can be
					// matched. The other modes copy the conf events.
					if (mode == BUILD_MODE.AUTO) {
						if (event.isStartElement()) {
							currentConf = event.asStartElement().getAttributeByName(new QName("code")).getValue();
						} else if (event.isEndElement()) {
							currentConf = null;
						}
					} else {
						writer.add(event);
					}
				} else if (path.equals("/delivery/externalize/property/conf/value")) {
						// Only in AUTO, with exactly one requested code equal to the current conf.
						// For example, a property with index="3", code "B" and text "srv", built
						// with confs ["B"], stores {3="srv"}. The enclosing property needs a
						// numeric index attribute, or Integer.valueOf throws.
						if (mode == BUILD_MODE.AUTO && currentConf != null && confs.size() == 1 && confs.get(0).equals(currentConf)) {
							if (event.isCharacters()) {
								indexesValues.put(Integer.valueOf(currentIndex), event.asCharacters().getData());
							}
						}
				} else if (path.startsWith("/delivery/connection") || path.startsWith("/delivery/process") || path.startsWith("/delivery/parameter") || path.startsWith("/delivery/metaData")) {
					// MULTI copies these sections untouched, since substitution happens when the
					// result is later built in MONO or AUTO.
					if (mode == BUILD_MODE.MULTI) {
						writer.add(event);
					} else {
						if (mode == BUILD_MODE.MONO || mode ==  BUILD_MODE.AUTO) {
							// This is a one-time lazy fill that runs only while indexesValues is
							// empty, so the externalize section must come before these sections.
							// For example, indexes {"N1/@host"=3} and values
							// {"A"={"N1/@host"="srv"}} with confs ["A"] give {3="srv"}.
							if (indexes.size() > 0 && indexesValues.size() == 0) {
								String str;
								for(String key : indexes.keySet()) {
									str = values.get(confs.get(0)).get(key);
									if (str != null) {
										indexesValues.put(indexes.get(key),str);
									}
								}
							}
						}
						XMLEvent newEvent = null;
						if (event.isStartElement()) {
							// Every attribute of a start element is routed through transform when
							// its value is read.
							newEvent = new StartElementWrapper(event.asStartElement()) {

								@Override
								protected Attribute wrappedAttribute(Attribute attr) {
									return new AttributeWrapper(attr) {
										@Override
										public String getValue() {
											return transform(super.getValue());
										}
									};
								}
							};
						} else if (event.isCharacters()) {
							// Text is routed through transform and reported as CDATA, so the
							// writer can emit the substituted text as a CDATA section.
							newEvent = new CharactersWrapper(event.asCharacters()) {
								@Override
								public String getData() {
									return transform(characters.getData());
								}

								@Override
								public boolean isCData() {
									return true;
								}

							};
						} else {
							newEvent = event;
						}
						writer.add(newEvent);						
					}					
				} else {
					// Anything outside the handled paths, such as other children of delivery,
					// passes through unchanged.
					writer.add(event);
				}

				if (event.isEndElement()) {

					// Drops the last path segment, e.g. "/delivery/externalize" becomes
					// "/delivery".
					path = path.substring(0, path.lastIndexOf("/"));

				}			
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		// The writer is closed only after the loop ends normally, including the early break for
		// non-externalized input.
		if (writer != null) {
			writer.close();
		}
	}
	
	/**
	 * Runs an AUTO build with a null configuration code from one fixed file to another.
	 */
	public static void main(String[] args) throws FactoryConfigurationError, Exception {
	
		String inputPath = "D:\\test/PALO_GED_1_MAIN.deliv";
		String outputPath = "D:/test/PALO_GED_1_MAIN_result.deliv";
		FileInputStream fis = new FileInputStream(inputPath);
		FileOutputStream fos = new FileOutputStream(outputPath);
		new DeliveryBuilder(null).build(fis, fos);
		
	}
	
	/**
	 * Copies the original attributes through wrappedAttribute at construction, so subclasses
	 * decide how each one is rewritten. getAttributes returns that list plus any added attributes,
	 * while the other calls go to the original element.
	 */
	abstract class StartElementWrapper implements StartElement {
		StartElement start;
		List<Attribute> list = new ArrayList<Attribute>();
		public StartElementWrapper(StartElement start) {
			this.start = start;
			Iterator<Attribute> it = start.getAttributes();
			while(it.hasNext()) {
				Attribute attr = it.next();
				list.add(wrappedAttribute(attr));
			}
			
		}
		/**
		 * Appends after the wrapped originals, so added attributes come last in getAttributes.
		 */
		public void addAttribute(Attribute attr) {
			list.add(attr);
		}
		protected abstract Attribute wrappedAttribute(Attribute attr) ;
		/**
		 * Delegates to the original element, so the text written here shows neither the rewritten
		 * nor the added attributes.
		 */
		public void writeAsEncodedUnicode(Writer writer) throws XMLStreamException {
			start.writeAsEncodedUnicode(writer);
		}
		public boolean isStartElement() {
			return start.isStartElement();
		}
		public boolean isStartDocument() {
			return start.isStartDocument();
		}
		public boolean isProcessingInstruction() {
			return start.isProcessingInstruction();
		}
		public boolean isNamespace() {
			return start.isNamespace();
		}
		public boolean isEntityReference() {
			return start.isEntityReference();
		}
		public boolean isEndElement() {
			return start.isEndElement();
		}
		public boolean isEndDocument() {
			return start.isEndDocument();
		}
		public boolean isCharacters() {
			return start.isCharacters();
		}
		public boolean isAttribute() {
			return start.isAttribute();
		}
		public QName getSchemaType() {
			return start.getSchemaType();
		}
		public Location getLocation() {
			return start.getLocation();
		}
		public int getEventType() {
			return start.getEventType();
		}
		/**
		 * Returning this keeps the rewritten attributes when callers reach the element through
		 * asStartElement.
		 */
		public StartElement asStartElement() {
			return this;
		}
		public EndElement asEndElement() {
			return start.asEndElement();
		}
		public Characters asCharacters() {
			return start.asCharacters();
		}
		@Override
		public Iterator getNamespaces() {
			return start.getNamespaces();
		}
		@Override
		public String getNamespaceURI(String prefix) {
			return start.getNamespaceURI(prefix);
		}
		@Override
		public NamespaceContext getNamespaceContext() {
			return start.getNamespaceContext();
		}
		@Override
		public QName getName() {
			return start.getName();
		}
		@Override
		public Iterator getAttributes() {
			return list.iterator();
		}
		/**
		 * Looks up the original element, so the result is the unwrapped attribute without any
		 * getValue override.
		 */
		@Override
		public Attribute getAttributeByName(QName name) {
			return start.getAttributeByName(name);
		}
		
		

		
	}
	/**
	 * Delegates everything to the wrapped attribute; anonymous subclasses override getValue to
	 * change the value.
	 */
	class AttributeWrapper implements Attribute {
		Attribute attr;
		public AttributeWrapper(Attribute attr) {
			this.attr = attr;
		}
		@Override
		public void writeAsEncodedUnicode(Writer writer) throws XMLStreamException {
			attr.writeAsEncodedUnicode(writer);
		}
		@Override
		public boolean isStartElement() {
			return attr.isStartElement();
		}
		@Override
		public boolean isStartDocument() {
			return attr.isStartDocument();
		}
		@Override
		public boolean isProcessingInstruction() {
			return attr.isProcessingInstruction();
		}
		@Override
		public boolean isNamespace() {
			return attr.isNamespace();
		}
		@Override
		public boolean isEntityReference() {
			return attr.isEntityReference();
		}
		@Override
		public boolean isEndElement() {
			return attr.isEndElement();
		}
		@Override
		public boolean isEndDocument() {
			return attr.isEndDocument();
		}
		@Override
		public boolean isCharacters() {
			return attr.isCharacters();
		}
		@Override
		public boolean isAttribute() {
			return attr.isAttribute();
		}
		@Override
		public QName getSchemaType() {
			return attr.getSchemaType();
		}
		@Override
		public Location getLocation() {
			return attr.getLocation();
		}
		@Override
		public int getEventType() {
			return attr.getEventType();
		}
		@Override
		public StartElement asStartElement() {
			return attr.asStartElement();
		}
		@Override
		public EndElement asEndElement() {
			return attr.asEndElement();
		}
		@Override
		public Characters asCharacters() {
			return attr.asCharacters();
		}
		@Override
		public boolean isSpecified() {
			return attr.isSpecified();
		}
		@Override
		public String getValue() {
			return attr.getValue();
		}
		@Override
		public QName getName() {
			return attr.getName();
		}
		@Override
		public String getDTDType() {
			return attr.getDTDType();
		}
	}	

	/**
	 * A synthesized attribute with a fixed name and value and no location, type or schema
	 * information.
	 */
	class StaticAttribute implements Attribute {
		private QName name;
		private String value;
		public Characters asCharacters() {
			return null;
		}
		public EndElement asEndElement() {
			return null;
		}
		public StartElement asStartElement() {
			return null;
		}
		public int getEventType() {
			return Attribute.ATTRIBUTE;
		}
		public Location getLocation() {
			return null;
		}
		public QName getSchemaType() {
			return null;
		}
		public boolean isAttribute() {
			return true;
		}
		public boolean isCharacters() {
			return false;
		}
		public boolean isEndDocument() {
			return false;
		}
		public boolean isEndElement() {
			return false;
		}
		public boolean isEntityReference() {
			return false;
		}
		public boolean isNamespace() {
			return false;
		}
		public boolean isProcessingInstruction() {
			return false;
		}
		public boolean isStartDocument() {
			return false;
		}
		public boolean isStartElement() {
			return false;
		}
		/**
		 * Writes nothing, so this attribute reaches output only through a writer that reads
		 * getName and getValue.
		 */
		public void writeAsEncodedUnicode(Writer writer)
				throws XMLStreamException {
		}
		public String getDTDType() {
			return null;
		}
		public QName getName() {
			return name;
		}
		public StaticAttribute(QName name,String value) {
			this.name = name;
			this.value = value;
		}
		
		@Override
		public String getValue() {
			return value;
		}
		@Override
		public boolean isSpecified() {
			return false;
		}
	}
	/**
	 * Delegates to the wrapped text event; subclasses override getData or isCData to alter what
	 * the writer sees.
	 */
	class CharactersWrapper implements Characters {
		Characters characters;
		public CharactersWrapper(Characters asCharacters) {
			this.characters = asCharacters;
		}
		@Override
		public void writeAsEncodedUnicode(Writer writer) throws XMLStreamException {
			characters.writeAsEncodedUnicode(writer);
		}
		@Override
		public boolean isStartElement() {
			return characters.isStartElement();
		}
		@Override
		public boolean isStartDocument() {
			return characters.isStartDocument();
		}
		@Override
		public boolean isProcessingInstruction() {
			return characters.isProcessingInstruction();
		}
		@Override
		public boolean isNamespace() {
			return characters.isNamespace();
		}
		@Override
		public boolean isEntityReference() {
			return characters.isEntityReference();
		}
		@Override
		public boolean isEndElement() {
			return characters.isEndElement();
		}
		@Override
		public boolean isEndDocument() {
			return characters.isEndDocument();
		}
		@Override
		public boolean isCharacters() {
			return characters.isCharacters();
		}
		@Override
		public boolean isAttribute() {
			return characters.isAttribute();
		}
		@Override
		public QName getSchemaType() {
			return characters.getSchemaType();
		}
		@Override
		public Location getLocation() {
			return characters.getLocation();
		}
		@Override
		public int getEventType() {
			return characters.getEventType();
		}
		@Override
		public StartElement asStartElement() {
			return characters.asStartElement();
		}
		@Override
		public EndElement asEndElement() {
			return characters.asEndElement();
		}
		@Override
		public Characters asCharacters() {
			return this;
		}
		@Override
		public String getData() {
			return characters.getData();	
		}
		@Override
		public boolean isCData() {
			return characters.isCData();
		}
		@Override
		public boolean isIgnorableWhiteSpace() {
			return characters.isIgnorableWhiteSpace();
		}
		@Override
		public boolean isWhiteSpace() {
			return characters.isWhiteSpace();
		}
		
	}
	/**
	 * A synthesized end tag that takes its namespaces from the start element it was built from.
	 */
	class StaticEndElement extends AbstractXMLEvent implements EndElement {
		QName name;
		StartElement base;
		public StaticEndElement(QName name,StartElement base) {
			super();
			this.name = name;
			this.base = base;
		}
		public EndElement asEndElement() {
			return this;
		}
		public boolean isEndElement() {
			return true;
		}
		public QName getName() {
			return name;
		}
		@Override
		public Iterator getNamespaces() {
			return base.getNamespaces();
		}
	}
	/**
	 * Attributes are kept in a HashMap keyed by QName, so adding the same name twice keeps the
	 * last one and attribute order is not preserved.
	 */
	class StaticStartElement extends AbstractXMLEvent implements StartElement {
		QName name;
		Map<QName,Attribute> attrs;
		StartElement base;
		public void addAttribute(Attribute attr) {
			if (attrs == null) {
				attrs = new HashMap<QName,Attribute>();
			}
			attrs.put(attr.getName(),attr);
		}
		public StaticStartElement(QName name,StartElement base) {
			super();
			this.name = name;
			this.base = base;
		}
		public QName getName() {
			return name;
		}
		
		public StartElement asStartElement() {
			return this;
		}
		public boolean isStartElement() {
			return true;
		}
		@Override
		public Iterator getAttributes() {
			if (attrs != null) {
				return attrs.values().iterator();
			} else {
				// An element with no added attributes yields an empty iterator rather than null.
				return Collections.EMPTY_LIST.iterator();
			}
		}
		@Override
		public Iterator getNamespaces() {
			return base.getNamespaces();
		}
		@Override
		public Attribute getAttributeByName(QName name) {
			return attrs.get(name);
		}
		@Override
		public NamespaceContext getNamespaceContext() {
			return base.getNamespaceContext();
		}
		@Override
		public String getNamespaceURI(String prefix) {
			return base.getNamespaceURI(prefix);
		}
	}
	/**
	 * A synthesized text event holding a fixed string.
	 */
	class StaticCharacters extends AbstractXMLEvent implements Characters {
		private String data;
		public Characters asCharacters() {
			return this;
		}
		public boolean isCharacters() {
			return true;
		}
		public StaticCharacters(String data) {
			super();
			this.data = data;
		}
		public String getData() {
			return data;
		}
		public boolean isWhiteSpace() {
			// Null, the empty string, and strings made only of space, tab, CR and LF all count as
			// whitespace.
			return data == null || data.matches("[ \t\r\n]*");
		}
		public boolean isCData() {
			return false;
		}
		public boolean isIgnorableWhiteSpace() {
			return false;
		}
	}
	/**
	 * Defaults every flag to false and every cast to null, so each subclass overrides only its own
	 * flag and cast.
	 */
	class AbstractXMLEvent implements XMLEvent {
		public StartElement asStartElement() {
			return null;
		}
		public EndElement asEndElement() {
			return null;
		}
		public Characters asCharacters() {
			return null;
		}
		public boolean isAttribute() {
			return false;
		}
		public boolean isCharacters() {
			return false;
		}
		public boolean isEndDocument() {
			return false;
		}
		public boolean isEndElement() {
			return false;
		}
		public boolean isEntityReference() {
			return false;
		}
		public boolean isNamespace() {
			return false;
		}
		public boolean isProcessingInstruction() {
			return false;
		}
		public boolean isStartDocument() {
			return false;
		}
		public boolean isStartElement() {
			return false;
		}
		/**
		 * The type is derived from the first true flag: StaticEndElement gives END_ELEMENT and
		 * StaticCharacters gives CHARACTERS, while an event with no flag set gives 0.
		 */
		public int getEventType() {
			if (isStartDocument()) {
				return XMLStreamConstants.START_DOCUMENT;
			} else if (isStartElement()) {
				return XMLStreamConstants.START_ELEMENT;
			} else if (isAttribute()) {
				return XMLStreamConstants.ATTRIBUTE;
			} else if (isCharacters()) {
				return XMLStreamConstants.CHARACTERS;
			} else if (isEndElement()) {
				return XMLStreamConstants.END_ELEMENT;
			} else if (isEndDocument()) {
				return XMLStreamConstants.END_DOCUMENT;
			} else if (isEntityReference()) {
				return XMLStreamConstants.ENTITY_REFERENCE;
			} else if (isNamespace()) {
				return XMLStreamConstants.NAMESPACE;
			} else if (isProcessingInstruction()) {
				return XMLStreamConstants.PROCESSING_INSTRUCTION;
			} 
			return 0;
		}
		public Location getLocation() {
			return null;
		}
		public QName getSchemaType() {
			return null;
		}
		public void writeAsEncodedUnicode(Writer writer)
				throws XMLStreamException {
		}
	}
	// Replaces each match of the delivery regex by the value stored under the index captured in group 2
	String transform(String input) {
		// Active only in MONO and AUTO with a regex present; otherwise the input is returned
		// unchanged. The pattern is compiled again on every call.
		if ((mode == BUILD_MODE.MONO || mode == BUILD_MODE.AUTO) && regex != null) {
			Pattern pattern = null;

			pattern = Pattern.compile(regex);

			Matcher matcher = pattern.matcher(input);
			StringBuffer result = new StringBuffer();
			int last = 0;

			// Text between matches is copied as is. Suppose group 2 captures "3" and indexesValues
			// holds {3="srv"}: the match becomes "srv". An unknown index keeps the matched text,
			// and a match where group 2 did not participate is dropped from the result.
			while (matcher.find()) {
				int start = matcher.start();
				String prefix = input.substring(last, start);

				result.append(prefix);
				String group1 = matcher.group(1);
				String group2 = matcher.group(2);

				if (group2 != null) {
					// Group 2 must be a decimal integer, or Integer.valueOf throws
					// NumberFormatException.
					int index = Integer.valueOf(group2);

					String replacement = indexesValues.get(index);

					result.append(replacement != null ? replacement : matcher.group());
				}

				last = matcher.end();
				group1=null;
			}
			// Appends whatever follows the last match, or the whole input when nothing matched.
			if (last < input.length()) {
				result.append(input.substring(last));
			}

			return result.toString();
		} else {
			return input;
		}
	}
}
