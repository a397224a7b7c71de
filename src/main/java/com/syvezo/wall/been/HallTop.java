package com.syvezo.wall.been;

/**
 * Plain holder: only id can change after construction, through setId.
 */
public class HallTop {

	private int id;
	private String title;
	private String content;
	private String image;

	/**
	 * The constructor does not set id; it stays 0 until setId is called.
	 */
	public HallTop(String title, String content, String image) {
		super();
		this.title = title;
		this.content = content;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

}
