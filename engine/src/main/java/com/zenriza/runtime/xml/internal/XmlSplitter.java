/*
 * Splits an XML stream into temporary files. Each file holds up to number elements whose path of
 * local names equals path, surrounded by the events that came before the first match. start is the
 * producer: it tracks the current path, writes matches into the open batch file, closes each full
 * batch with closeBatch and queues it on list, and always queues the lastFile marker at the end.
 * take is the consumer and can run on another thread while start is producing. It blocks for the
 * next file and returns a stream that deletes that file on close, or null once the marker arrives.
 */
package com.zenriza.runtime.xml.internal;

import com.zenriza.runtime.json.internal.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

public class XmlSplitter {
	
	/**
	 * Holds completed batch files followed by the marker. add does not block, so it throws
	 * IllegalStateException when 10000 files are already waiting.
	 */
	BlockingQueue<File> list=new ArrayBlockingQueue<File>(10000);
	Path path;
	InputStream is;
	private int number;
	File workDir;
	
	public XmlSplitter(InputStream is, String path, int number,final File workDir) throws XMLStreamException, FactoryConfigurationError {
		this.is=is;
		this.path=new Path(path,"/");
		this.number=number;
		this.workDir=workDir;
	}
	
	public static void main(String[] args) throws XMLStreamException, FactoryConfigurationError, IOException, InterruptedException {
		XmlSplitter split = new XmlSplitter(new FileInputStream("D:\\work\\stambiaRuntime\\samples\\xml\\geography.xml"), "geography/state", 640,new File("D:\\work\\stambiaRuntime\\samples\\xml\\"));
		split.start();
		System.out.println();
	}
	
	/**
	 * Local names of the open elements outside a match, compared with path to detect a match. It
	 * is not extended inside a match, so only the matched element's own segment has to be removed
	 * when the match ends.
	 */
	Path currentPath=new Path();
	
	/**
	 * Consumes is and closes it in finally, together with the reader and any batch writer still
	 * open.
	 */
	public void start() throws XMLStreamException, IOException, InterruptedException {
		XMLEventWriter writer=null;
		OutputStream os=null;
		XMLEventReader reader=null;
		try {
			XMLInputFactory inputFactory=XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			reader=inputFactory.createXMLEventReader(is);
			Stack<XMLEvent> wrapStack=new Stack<XMLEvent>();
			// Element depth inside the current match, or -1 outside one. At a matching start it
			// becomes 0, and the write block raises it to 1. A nested start/end pair takes it to 2
			// and back to 1, and the matching end brings it to 0, which ends the match.
			int proof=-1;
			XMLOutputFactory factory=XMLOutputFactory.newInstance();
			File current = null;
			// Set at the first match. From then on nothing more is added to wrapStack, so every
			// batch file starts with the same prefix.
			boolean before = false;
			int nb=0;
			while (reader.hasNext()) {
				XMLEvent event=reader.nextEvent();
				if (proof==-1) {
					if (event.isStartElement()) {
						currentPath.addSegment(event.asStartElement().getName().getLocalPart());
						if (currentPath.equals(path)) {
							before = true;
							proof=0;
							// A new file is opened only at the first match of a batch, and the
							// saved prefix events are replayed into it before the match.
							if (nb==0) {
								if (workDir != null) {
									current = File.createTempFile("torrimex-temp-file-name",".xml",workDir);
								}else {
									current = File.createTempFile("torrimex-temp-file-name",".xml");
								}
								current.deleteOnExit();
								os = new FileOutputStream(current);
								writer=factory.createXMLEventWriter(os);
								Iterator<XMLEvent> it = wrapStack.iterator();
								while (it.hasNext()) {
									writer.add(it.next());
								}
							}
						}else if (!before) {
							// Until the first match every event is kept, including START_DOCUMENT,
							// ancestor start tags, text and whole sibling elements that come
							// before the match.
							wrapStack.add(event);
						}
					}else if (event.isEndElement()) {
						currentPath.removeSegment();
						if (!before) {
							wrapStack.add(event);
						}
					}else if (!before) {
						wrapStack.add(event);
					}
				}
				// Also runs for the event that just started the match, so the matched start
				// element itself is written and counted.
				if (proof>-1) {
					writer.add(event);
					if (event.isEndElement()) {
						proof--;
					}else if (event.isStartElement()) {
						proof++;
					}
					if (proof==0) {
						// This segment was added at the matching start, but the matching end
						// bypassed the path branch, so it is removed here.
						currentPath.removeSegment();
						nb++;
						// With number 2 and three matches, the file is queued after the second
						// match and nb resets. The third match opens a new file, which the code
						// after the loop closes and queues.
						if (nb==number) {
							closeBatch(writer, wrapStack);
							writer.close();
							os.close();
							list.add(current);
							nb=0;
						}
						proof=-1;
					}
				}
			}
			// Flushes a partial batch. writer and os are nulled so the finally block does not
			// close them again.
			if (nb>0) {
				closeBatch(writer, wrapStack);
				writer.close();
				writer=null;
				os.close();
				os=null;
				list.add(current);
				nb=0;
			}
		}finally {
			if (writer!=null) {
				writer.close();
			}
			if (os!=null) {
				os.close();
			}
			// Queued even when reading fails, so a consumer blocked in take is released and
			// receives null.
			list.add(lastFile);
			if (reader!=null) reader.close();
			if (is!=null) is.close();
		}
	}
	
	/**
	 * Replays the start and end elements of wrapStack on a stack, then writes an end for every
	 * start still open, innermost first, and ends the document. For a prefix of START_DOCUMENT,
	 * <a>, <x>, </x>, only <a> stays open, so </a> and END_DOCUMENT are written.
	 */
	private void closeBatch(XMLEventWriter writer, Stack<XMLEvent> wrapStack) throws XMLStreamException {
		XMLEventFactory ef = XMLEventFactory.newInstance();
		Stack<XMLEvent> open = new Stack<XMLEvent>();
		for (XMLEvent e : wrapStack) {
			if (e.isStartElement()) {
				open.push(e);
			} else if (e.isEndElement() && !open.isEmpty()) {
				open.pop();
			}
		}
		while (!open.isEmpty()) {
			StartElement s = open.pop().asStartElement();
			writer.add(ef.createEndElement(s.getName(), s.getNamespaces()));
		}
		writer.add(ef.createEndDocument());
	}
	
	/**
	 * Marker matched by identity in take. It is only queued, never opened.
	 */
	File lastFile=new File("lastFile");
	
	boolean end;
	
	/**
	 * Synchronized, so only one consumer takes at a time. After one caller sees the marker, every
	 * later call returns null without blocking.
	 */
	public synchronized InputStream take() throws FileNotFoundException, InterruptedException {
		if (end) {
			return null;
		}
		File file = list.take();
		if (file==lastFile) {
			end=true;
			return null;
		}
		return new WrapInputStream(file);
	}
	
	/**
	 * Deletes its file after closing the stream. deleteOnExit covers files that are never taken.
	 */
	class WrapInputStream extends FileInputStream {
		
		File file;
		
		public WrapInputStream(File file) throws FileNotFoundException {
			super(file);
			this.file = file;
		}
		
		@Override
		public void close() throws IOException {
			super.close();
			file.delete();
		}
		 
	}
	
}
