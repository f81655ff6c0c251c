/*
 * Holds one content item read from a CMS as plain fields with getters and setters, and implements
 * Parcelable so Android can pass it between components. Publication dates are kept as the raw
 * strings received; they become display text or epoch milliseconds only when a getter asks, and
 * each conversion tries two input patterns in turn. The multimedia map holds the item's media by
 * id, and the thumbnail field names one of its keys. Subclasses such as AlbumItem extend the copy
 * constructor, the Parcel constructor and writeToParcel by calling the base version first and then
 * handling their own fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CMSItem implements Parcelable
{
	/**
	 * Known values for type; setType stores any string, and nothing in this class checks it
	 * against this list.
	 */
	public static final String ITEM_TYPE_ALBUM = "album";
	public static final String ITEM_TYPE_BLOGPOST = "blogpost";
	public static final String ITEM_TYPE_DIRECTO = "directo";
	public static final String ITEM_TYPE_DIRECTO_TENIS = "directotenis";
	public static final String ITEM_TYPE_CRONICA_DIRECTO = "cronicadirecto";
	public static final String ITEM_TYPE_DIRECTO_EDITORIAL = "directoeditorial";
	public static final String ITEM_TYPE_DIRECTO_BALONCESTO = "directobaloncesto";
	public static final String ITEM_TYPE_DIRECTO_MOTOR = "directomotor";
	public static final String ITEM_TYPE_VIDEO = "video";
	public static final String ITEM_TYPE_NOTICIA = "noticia";
	public static final String ITEM_TYPE_OPINION = "opinion";
	public static final String ITEM_TYPE_CRITICA_GASTRO = "criticagastro";
	public static final String ITEM_TYPE_CRITICA_MUSIC = "criticamusica";
	public static final String ITEM_TYPE_CRITICA_CINE = "criticacine";
	public static final String ITEM_TYPE_CRONICA = "cronica";

	public static final String ACCESS_TYPE_SIGNWALL = "signwall";
	public static final String KEY_GENRE = "genero";
	public static final String KEY_DURATION = "duracion";
	public static final String KEY_NATIONALITY = "nacionalidad";
	public static final String KEY_ACTORS = "interpretes";
	public static final String KEY_MANAGER = "director";
	public static final String KEY_INTERPRETER = "artista";
	public static final String KEY_YEAR = "anio";
	public static final String KEY_PLACE = "localidad";
	public static final String KEY_COMPANY = "discografica";
	public static final String KEY_NAME = "nombre";
	public static final String KEY_PRICE = "precio";
	public static final String KEY_RATINGS = "valoracion";
	public static final String KEY_RATINGS_KITCHEN = "valoracionCocina";
	public static final String KEY_RATINGS_SERVICE = "valoracionServicio";
	public static final String KEY_RATINGS_DECORATION = "valoracionDecoracion";
	public static final String KEY_RATINGS_WINERY = "valoracionBodega";

	/**
	 * parseDate and getTimestamp try these input patterns in this order: first a form with
	 * weekday, day, month name, year, time and numeric zone, then an ISO 8601 style form with a T
	 * separator. Both are parsed with Locale.ENGLISH, so English weekday and month names match
	 * whatever the device language.
	 */
	public static final String DEFAULT_IN_DATE_FORMAT = "E, dd MMM yyyy HH:mm:ss Z";
	public static final String DEFAULT_IN_DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Default output pattern for getPublishedAt and getFirstPublishedAt: two-digit day, then
	 * two-digit month, then four-digit year, separated by slashes.
	 */
	public static final String DEFAULT_OUT_DATE_FORMAT = "dd/MM/yyyy";


	protected String id;
	protected String titulo;
	protected String cintillo;
	private String link;
	private String linkRedireccion;
	/**
	 * Raw date strings exactly as received; they are parsed only when a formatting or timestamp
	 * getter is called.
	 */
	protected String firstPublishedAt;
	protected String publishedAt;
	protected String entradilla;
	protected String sectionId;
	protected String sectionName;
	protected String type;
	protected String accessType;
	protected String idApiSportEvent;
	protected String assignedBlock;
	protected String typeBlock;
	protected String patrocinio;
	protected String model;
	protected boolean isRedireccion;
	protected boolean isTipoWeb;
	protected boolean omitirCursiva;
	protected boolean isPremium = false;
	protected boolean isSpecial = false;
	protected boolean isPreview = false;

	/**
	 * These lists start empty, but setters and the copy constructor can replace them with any
	 * list, including null.
	 */
	protected List<Tag> tags = new ArrayList<>();
	protected List<String> iabTaxonomies = new ArrayList<>();
	protected List<FirmaItem> firmas = new ArrayList<>();
	protected boolean liteVersion = false;
	/**
	 * A key into multimedia, not a media object; getThumbnail resolves it through
	 * findMultimediaById.
	 */
	private String thumbnail;
	/**
	 * Media keyed by id; the LinkedHashMap keeps insertion order, and setMultimedia can replace it
	 * with any map.
	 */
	private Map<String, Multimedia> multimedia = new LinkedHashMap<>();
	protected RatingCell rating;


	public CMSItem()
	{
	}

	/**
	 * Assigns every field directly from source, so tags, iabTaxonomies, firmas, multimedia and
	 * rating become the same objects in both items, and a change through either item shows in the
	 * other.
	 */
	public CMSItem(CMSItem source)
	{
		this.id = source.id;
		this.titulo = source.titulo;
		this.type = source.type;
		this.accessType = source.accessType;
		this.cintillo = source.cintillo;
		this.entradilla = source.entradilla;
		this.publishedAt = source.publishedAt;
		this.firstPublishedAt = source.firstPublishedAt;
		this.sectionId = source.sectionId;
		this.sectionName = source.sectionName;
		this.idApiSportEvent = source.idApiSportEvent;
		this.assignedBlock = source.assignedBlock;
		this.typeBlock = source.typeBlock;
		this.patrocinio = source.patrocinio;
		this.model = source.model;
		this.tags = source.tags;
		this.iabTaxonomies = source.iabTaxonomies;
		this.isRedireccion = source.isRedireccion;
		this.isTipoWeb = source.isTipoWeb;
		this.firmas = source.firmas;
		this.liteVersion = source.liteVersion;
		this.link = source.link;
		this.linkRedireccion = source.linkRedireccion;
		this.multimedia = source.multimedia;
		this.thumbnail = source.thumbnail;
		this.isPremium = source.isPremium;
		this.isSpecial = source.isSpecial;
		this.isPreview = source.isPreview;
		this.omitirCursiva = source.omitirCursiva;
		this.rating = source.rating;
	}


	/**
	 * Returns publishedAt in dd/MM/yyyy form. It returns the raw string if neither input pattern
	 * parses it, and null if it is unset.
	 */
	public String getPublishedAt()
	{
		return getPublishedAt(DEFAULT_OUT_DATE_FORMAT);
	}

	public String getPublishedAt(String outFormat)
	{
		return parseDate(publishedAt, outFormat);
	}

	/**
	 * Milliseconds since the epoch, with 0 standing for both an unset date and an unparsable one.
	 */
	public long getPublishedAtTimestamp()
	{
		return getTimestamp(publishedAt);
	}

	public String getFirstPublishedAt()
	{
		return getFirstPublishedAt(DEFAULT_OUT_DATE_FORMAT);
	}

	public String getFirstPublishedAt(String outFormat)
	{
		return parseDate(firstPublishedAt, outFormat);
	}

	public long getFirstPublishedAtTimestamp()
	{
		return getTimestamp(firstPublishedAt);
	}

	/**
	 * Converts a string in either input pattern to outFormat. A null input returns null; when both
	 * patterns fail, the stack trace is printed and input comes back unchanged, so callers can
	 * receive raw text instead of a formatted date. The formatters are created on every call, so
	 * no SimpleDateFormat instance is shared between threads.
	 */
	protected String parseDate(String input, String outFormat)
	{
		if (input == null)
		{
			return input;
		}

		SimpleDateFormat inDateFormat = new SimpleDateFormat(DEFAULT_IN_DATE_FORMAT, Locale.ENGLISH);
		SimpleDateFormat inDateFormat2 = new SimpleDateFormat(DEFAULT_IN_DATE_FORMAT_2, Locale.ENGLISH);
		// The output uses the device locale, so any day or month names in a custom outFormat
		// follow the device language.
		SimpleDateFormat outDateFormat = new SimpleDateFormat(outFormat, Locale.getDefault());
		Date date;
		Calendar calendar = Calendar.getInstance();

		try
		{
			// The inner catch handles only a failure of the first pattern; a failure of the second
			// pattern escapes to the outer catch.
			try
			{
				date = inDateFormat.parse(input);
			}
			catch (ParseException e)
			{
				date = inDateFormat2.parse(input);
			}

			calendar.setTime(date);

			input = outDateFormat.format(date);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// input is reassigned only after a successful parse, which is why a failed parse returns
		// the original text.
		return input;
	}

	/**
	 * Uses the same two-step parse as parseDate but returns Date.getTime(), milliseconds since the
	 * epoch, or 0 when input is null or neither pattern matches.
	 */
	protected long getTimestamp(String input)
	{
		Date date = null;

		if (input != null)
		{
			SimpleDateFormat inDateFormat = new SimpleDateFormat(DEFAULT_IN_DATE_FORMAT, Locale.ENGLISH);
			SimpleDateFormat inDateFormat2 = new SimpleDateFormat(DEFAULT_IN_DATE_FORMAT_2, Locale.ENGLISH);

			try
			{
				try
				{
					date = inDateFormat.parse(input);
				}
				catch (ParseException e)
				{
					date = inDateFormat2.parse(input);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return date != null ? date.getTime() : 0;
	}

	public void setFirstPublishedAt(String firstPublishedAt)
	{
		this.firstPublishedAt = firstPublishedAt;
	}

	public void setPublishedAt(String publishedAt)
	{
		this.publishedAt = publishedAt;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getSectionId()
	{
		return sectionId;
	}

	public void setSectionId(String sectionId)
	{
		this.sectionId = sectionId;
	}

	/**
	 * The match ignores case and is false when this item has no sectionId; toLowerCase uses the
	 * default locale.
	 */
	public boolean isThisSection(String sectionId)
	{
		return this.sectionId != null
				&& this.sectionId.toLowerCase().equals(sectionId.toLowerCase());
	}

	public String getCintillo()
	{
		return cintillo;
	}

	public void setCintillo(String cintillo)
	{
		this.cintillo = cintillo;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getLinkRedireccion()
	{
		return linkRedireccion;
	}

	public void setLinkRedireccion(String linkRedireccion)
	{
		this.linkRedireccion = linkRedireccion;
	}

	public String getTitulo()
	{
		return titulo;
	}

	public void setTitulo(String titulo)
	{
		this.titulo = titulo;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getAccessType()
	{
		return accessType;
	}

	public void setAccessType(String accessType)
	{
		this.accessType = accessType;
	}

	public boolean isLiteVersion()
	{
		return liteVersion;
	}

	public void setLiteVersion(boolean liteVersion)
	{
		this.liteVersion = liteVersion;
	}

	public List<FirmaItem> getFirmas()
	{
		return firmas;
	}

	public void setFirmas(List<FirmaItem> firmas)
	{
		this.firmas = firmas;
	}

	public String getEntradilla()
	{
		return entradilla;
	}

	public void setEntradilla(String entradilla)
	{
		this.entradilla = entradilla;
	}

	public Map<String, Multimedia> getMultimedia()
	{
		return multimedia;
	}

	public void setMultimedia(Map<String, Multimedia> multimedia)
	{
		this.multimedia = multimedia;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getSectionName()
	{
		return sectionName;
	}

	public void setSectionName(String sectionName)
	{
		this.sectionName = sectionName;
	}

	/**
	 * Also ignores case, and is false when either side is null, including the argument.
	 */
	public boolean isThisCintillo(String cintillo)
	{
		return cintillo != null && this.cintillo != null
				&& cintillo.toLowerCase().equals(this.cintillo.toLowerCase());
	}
	
	/**
	 * Returns null when multimedia is null or has no entry for the id.
	 */
	public Multimedia findMultimediaById(String id)
	{
		Multimedia result = null;

		if (multimedia != null)
		{
			result = multimedia.get(id);
		}

		return result;
	}

	/**
	 * Looks up the stored thumbnail id, so the result is null when that id is unset or has no
	 * entry in multimedia.
	 */
	public Multimedia getThumbnail()
	{
		return findMultimediaById(thumbnail);
	}

	public void setIsRedireccion(boolean isRedireccion)
	{
		this.isRedireccion = isRedireccion;
	}

	public boolean isRedireccion()
	{
		return isRedireccion;
	}

	public boolean isTipoWeb()
	{
		return isTipoWeb;
	}

	public void setTipoWeb(boolean isTipoWeb)
	{
		this.isTipoWeb = isTipoWeb;
	}

	public List<Tag> getTags()
	{
		return tags;
	}

	public void setTags(List<Tag> tags)
	{
		this.tags = tags;
	}

	public List<String> getIabTaxonomies()
	{
		return iabTaxonomies;
	}

	public void setIabTaxonomies(List<String> iabTaxonomies)
	{
		this.iabTaxonomies = iabTaxonomies;
	}

	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	public String getIdApiSportEvent()
	{
		return idApiSportEvent;
	}

	public void setIdApiSportEvent(String idApiSportEvent)
	{
		this.idApiSportEvent = idApiSportEvent;
	}

	public String getAssignedBlock()
	{
		return assignedBlock;
	}

	public void setAssignedBlock(String assignedBlock)
	{
		this.assignedBlock = assignedBlock;
	}

	public String getTypeBlock()
	{
		return typeBlock;
	}

	public void setTypeBlock(String typeBlock)
	{
		this.typeBlock = typeBlock;
	}

	public String getPatrocinio()
	{
		return patrocinio;
	}

	public void setPatrocinio(String patrocinio)
	{
		this.patrocinio = patrocinio;
	}

	public boolean isPremium()
	{
		return isPremium;
	}

	public void setPremium(boolean premium)
	{
		isPremium = premium;
	}

	public boolean isSpecial()
	{
		return isSpecial;
	}

	public void setSpecial(boolean special)
	{
		isSpecial = special;
	}

	public boolean isPreview()
	{
		return isPreview;
	}

	public void setPreview(boolean preview)
	{
		isPreview = preview;
	}

	public RatingCell getRating()
	{
		return rating;
	}

	public void setRating(RatingCell rating)
	{
		this.rating = rating;
	}

	public boolean isOmitirCursiva()
	{
		return omitirCursiva;
	}

	public void setOmitirCursiva(boolean omitirCursiva)
	{
		this.omitirCursiva = omitirCursiva;
	}

	/**
	 * Compares id, the flags isRedireccion, isTipoWeb and liteVersion, the text and date strings,
	 * thumbnail, firmas and multimedia. It leaves out tags, iabTaxonomies, idApiSportEvent,
	 * assignedBlock, typeBlock, patrocinio, model, isPremium, isSpecial, isPreview, omitirCursiva
	 * and rating, so items that differ only in those are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof CMSItem))
		{
			return false;
		}

		CMSItem compared = (CMSItem) o;

		// TextUtils.equals treats two nulls as equal, so a string unset on both sides counts as a
		// match.
		return TextUtils.equals(id, compared.id)
				&& isRedireccion == compared.isRedireccion
				&& isTipoWeb == compared.isTipoWeb
				&& liteVersion == compared.liteVersion
				&& TextUtils.equals(type, compared.type)
				&& TextUtils.equals(accessType, compared.accessType)
				&& TextUtils.equals(titulo, compared.titulo)
				&& TextUtils.equals(link, compared.link)
				&& TextUtils.equals(linkRedireccion, compared.linkRedireccion)
				&& TextUtils.equals(cintillo, compared.cintillo)
				&& TextUtils.equals(entradilla, compared.entradilla)
				&& TextUtils.equals(publishedAt, compared.publishedAt)
				&& TextUtils.equals(firstPublishedAt, compared.firstPublishedAt)
				&& TextUtils.equals(sectionId, compared.sectionId)
				&& TextUtils.equals(sectionName, compared.sectionName)
				&& TextUtils.equals(thumbnail, compared.thumbnail)
				&& firmas.equals(compared.firmas)
				&& multimedia.equals(compared.multimedia);
	}

	/**
	 * Uses only id, which equals also requires to match, so equal items always share a hash code.
	 */
	@Override
	public int hashCode()
	{
		return id != null ? id.hashCode() : 0;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The Parcel constructor reads values back by position, so any change to this write order
		// must be made there too, and subclasses must write their own fields after calling this
		// method.
		dest.writeString(this.id);
		dest.writeString(this.titulo);
		dest.writeString(this.type);
		dest.writeString(this.accessType);
		dest.writeString(this.cintillo);
		dest.writeString(this.entradilla);
		dest.writeString(publishedAt);
		dest.writeString(this.firstPublishedAt);
		dest.writeString(this.sectionId);
		dest.writeString(this.sectionName);
		dest.writeString(this.idApiSportEvent);
		dest.writeString(this.assignedBlock);
		dest.writeString(this.typeBlock);
		dest.writeString(this.patrocinio);
		dest.writeString(this.model);
		// writeTypedList pairs with createTypedArrayList in the reader; a null list is written as
		// a marker and read back as null.
		dest.writeTypedList(this.tags);
		dest.writeStringList(this.iabTaxonomies);
		// Each boolean goes into one byte, 1 for true and 0 for false, and the reader treats any
		// nonzero byte as true.
		dest.writeByte(this.isRedireccion ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isTipoWeb ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.firmas);
		dest.writeByte(this.liteVersion ? (byte) 1 : (byte) 0);
		dest.writeString(this.link);
		dest.writeString(this.linkRedireccion);
		// The map is flattened as its size followed by key and Parcelable value pairs in iteration
		// order; the reader uses the size to know how many pairs follow.
		dest.writeInt(this.multimedia.size());

		for(Map.Entry<String, Multimedia> entry: this.multimedia.entrySet())
		{
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}

		dest.writeString(this.thumbnail);
		dest.writeInt(this.isPremium?1:0);
		dest.writeInt(this.isSpecial?1:0);
		dest.writeInt(this.isPreview?1:0);
		dest.writeInt(this.omitirCursiva?1:0);
		dest.writeParcelable(this.rating, flags);
	}

	/**
	 * Reads fields in the order writeToParcel wrote them; a subclass calls this first and then
	 * reads its own fields.
	 */
	protected CMSItem(Parcel in)
	{
		this.id = in.readString();
		this.titulo = in.readString();
		this.type = in.readString();
		this.accessType = in.readString();
		this.cintillo = in.readString();
		this.entradilla = in.readString();
		this.publishedAt = in.readString();
		this.firstPublishedAt = in.readString();
		this.sectionId = in.readString();
		this.sectionName = in.readString();
		this.idApiSportEvent = in.readString();
		this.assignedBlock = in.readString();
		this.typeBlock = in.readString();
		this.patrocinio = in.readString();
		this.model = in.readString();
		this.tags = in.createTypedArrayList(Tag.CREATOR);
		// readStringList fills an existing list rather than creating one. That works here because
		// the field initializer has already made iabTaxonomies an empty ArrayList before this body
		// runs.
		in.readStringList(this.iabTaxonomies);
		this.isRedireccion = in.readByte() != 0;
		this.isTipoWeb = in.readByte() != 0;
		this.firmas = in.createTypedArrayList(FirmaItem.CREATOR);
		this.liteVersion = in.readByte() != 0;
		this.link = in.readString();
		this.linkRedireccion = in.readString();

		int size = in.readInt();
		// Sized from the count just read. This is a HashMap, so after unparceling the media no
		// longer keep insertion order.
		this.multimedia = new HashMap<>(size);

		for(int i=0; i<size; i++)
		{
			String key = in.readString();
			// readParcelable needs a class loader to find the value's CREATOR; the one that loaded
			// Multimedia is passed.
			Multimedia value = in.readParcelable(Multimedia.class.getClassLoader());
			this.multimedia.put(key, value);
		}

		this.thumbnail = in.readString();
		this.isPremium = in.readByte() != 0;
		this.isSpecial = in.readByte() != 0;
		this.isPreview = in.readByte() != 0;
		this.omitirCursiva = in.readByte() != 0;
		this.rating = in.readParcelable(RatingCell.class.getClassLoader());
	}

	/**
	 * Recreates a plain CMSItem, so a subclass needs its own CREATOR, as AlbumItem has, or
	 * unparceling gives a base item without the subclass fields.
	 */
	public static final Parcelable.Creator<CMSItem> CREATOR = new Parcelable.Creator<CMSItem>()
	{
		@Override
		public CMSItem createFromParcel(Parcel source)
		{
			return new CMSItem(source);
		}

		@Override
		public CMSItem[] newArray(int size)
		{
			return new CMSItem[size];
		}
	};

}
