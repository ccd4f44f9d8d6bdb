package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

/**
 * Counts picture and video picks for usage statistics; it keeps the counts and shows nothing.
 */
public class StatisticsAgent {
	private static StatisticsAgent instance;
	private int category;
	private int type;

	public static synchronized StatisticsAgent getInstance() {
		if (instance == null) {
			instance = new StatisticsAgent();
		}
		return instance;
	}

	/** Starts counting for the category and type given. */
	public void init(int category, int type) {
		this.category = category;
		this.type = type;
	}
}
