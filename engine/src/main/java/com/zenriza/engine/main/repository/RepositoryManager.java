/*
 * Loads the repository configuration from an XML node or file through JAXB, turning httpRepository
 * and fileRepository elements into store objects. initRepositories then wraps each store in
 * exactly one runtime repository. A store flagged as webservice whose scan mode matches "polling"
 * gets a synchronizing implementation, and any other store a plain one. The wrappers go into the
 * transient repositories list, HTTP ones first and then file ones, each group in document order.
 */
package com.zenriza.engine.main.repository;

import com.zenriza.engine.main.repository.impl.DeliveryFileRepository;
import com.zenriza.engine.main.repository.impl.FileRepositoryImpl;
import com.zenriza.engine.main.repository.impl.HttpRepositoryImpl;
import com.zenriza.engine.main.repository.impl.SynchronizingHttpRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.w3c.dom.Node;

@XmlRootElement(name = "repositories")
@XmlAccessorType(XmlAccessType.FIELD)
public class RepositoryManager
{
	@XmlElement(name = "httpRepository")
	List<HttpRepositoryStore> httpRepositories = new ArrayList<HttpRepositoryStore>();
	@XmlElement(name = "fileRepository")
	List<FileRepositoryStore> fileRepositories = new ArrayList<FileRepositoryStore>();
	
	/**
	 * Not bound by JAXB and filled only by initRepositories, so a RepositoryManager created any
	 * other way holds no repositories.
	 */
	@XmlTransient	
	List<IDeliveryRepository> repositories = new ArrayList<IDeliveryRepository>();
	
	public Iterator<IDeliveryRepository> getRepositories()
	{
		return repositories.iterator();
	}
	
	/**
	 * Created once for the class; a creation failure only prints its stack trace and leaves
	 * context null.
	 */
	static JAXBContext context;
	
	static
	{
		try	
		{
			context = JAXBContext.newInstance(RepositoryManager.class);
		}
		catch (JAXBException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * initRepositories has to run after unmarshalling, because the wrappers are built from the
	 * unmarshalled stores.
	 */
	public static RepositoryManager load(Node node) throws JAXBException
	{
		Unmarshaller unmarshaller = context.createUnmarshaller();
		RepositoryManager ret = (RepositoryManager) unmarshaller.unmarshal(node);
		ret.initRepositories();
		return ret;
	}
	
	public static RepositoryManager load(File file) throws JAXBException
	{
		Unmarshaller unmarshaller = context.createUnmarshaller();
		RepositoryManager ret = (RepositoryManager) unmarshaller.unmarshal(file);
		ret.initRepositories();
		return ret;
	}
	
	private void initRepositories()
	{
		for (HttpRepositoryStore httpStore: httpRepositories)
		{
			if (httpStore.isWebservice() && httpStore.getScanMode() == "polling")
			{
				repositories.add(new SynchronizingHttpRepository(httpStore));
			}
			else
			{
				repositories.add(new HttpRepositoryImpl(httpStore));
			}
		}
		for (FileRepositoryStore fileStore: fileRepositories)
		{
			if (fileStore.isWebservice() && fileStore.getScanMode() == "polling")
			{
				repositories.add(new DeliveryFileRepository(fileStore));
			}
			else
			{
				repositories.add(new FileRepositoryImpl(fileStore));
			}
		}
	}
	
}
