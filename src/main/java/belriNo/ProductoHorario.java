/*
 * Holds the weekly schedule of one product: for each of the seven days a day value plus a start
 * and an end hour, all as strings, keyed by idProducto. Instances come either from the 22-argument
 * constructor, which ProductoHorarioDAO fills column by column from a result set, or from the
 * empty constructor followed by setters. No value is parsed or validated, so hour format, day
 * values and start-before-end are left to the caller.
 */
package belriNo;

public class ProductoHorario {
	/**
	 * Starts at 0 when the empty constructor is used; nothing ties it to an existing product.
	 */
	private int idProducto;
	/**
	 * Each day uses the same triple: a day string, then horaInicial and horaFinal with a day
	 * suffix. The suffixes are L, M, Mi, J, V, S and D, so M belongs to martes and Mi to
	 * miercoles; mixing them swaps two days silently because every field is a String.
	 */
	private String lunes;
	private String horaInicialL;
	private String horaFinalL;
	private String martes;
	private String horaInicialM;
	private String horaFinalM;
	private String miercoles;
	private String horaInicialMi;
	private String horaFinalMi;
	private String jueves;
	private String horaInicialJ;
	private String horaFinalJ;
	private String viernes;
	private String horaInicialV;
	private String horaFinalV;
	private String sabado;
	private String horaInicialS;
	private String horaFinalS;
	/**
	 * Only this field starts with a capital letter, which is why its setter and the constructor
	 * assign it without this.; renaming it to domingo without adding this. would turn those lines
	 * into self-assignments of the parameter and leave the field null.
	 */
	private String Domingo;
	private String horaInicialD;
	private String horaFinalD;

	public int getIdProducto() {
		return idProducto;
	}

	public void setIdProducto(int idProducto) {
		this.idProducto = idProducto;
	}

	public String getLunes() {
		return lunes;
	}

	public void setLunes(String lunes) {
		this.lunes = lunes;
	}

	public String getHoraInicialL() {
		return horaInicialL;
	}

	public void setHoraInicialL(String horaInicialL) {
		this.horaInicialL = horaInicialL;
	}

	public String getHoraFinalL() {
		return horaFinalL;
	}

	public void setHoraFinalL(String horaFinalL) {
		this.horaFinalL = horaFinalL;
	}

	public String getMartes() {
		return martes;
	}

	public void setMartes(String martes) {
		this.martes = martes;
	}

	public String getHoraInicialM() {
		return horaInicialM;
	}

	public void setHoraInicialM(String horaInicialM) {
		this.horaInicialM = horaInicialM;
	}

	public String getHoraFinalM() {
		return horaFinalM;
	}

	public void setHoraFinalM(String horaFinalM) {
		this.horaFinalM = horaFinalM;
	}

	public String getMiercoles() {
		return miercoles;
	}

	public void setMiercoles(String miercoles) {
		this.miercoles = miercoles;
	}

	public String getHoraInicialMi() {
		return horaInicialMi;
	}

	public void setHoraInicialMi(String horaInicialMi) {
		this.horaInicialMi = horaInicialMi;
	}

	public String getHoraFinalMi() {
		return horaFinalMi;
	}

	public void setHoraFinalMi(String horaFinalMi) {
		this.horaFinalMi = horaFinalMi;
	}

	public String getJueves() {
		return jueves;
	}

	public void setJueves(String jueves) {
		this.jueves = jueves;
	}

	public String getHoraInicialJ() {
		return horaInicialJ;
	}

	public void setHoraInicialJ(String horaInicialJ) {
		this.horaInicialJ = horaInicialJ;
	}

	public String getHoraFinalJ() {
		return horaFinalJ;
	}

	public void setHoraFinalJ(String horaFinalJ) {
		this.horaFinalJ = horaFinalJ;
	}

	public String getViernes() {
		return viernes;
	}

	public void setViernes(String viernes) {
		this.viernes = viernes;
	}

	public String getHoraInicialV() {
		return horaInicialV;
	}

	public void setHoraInicialV(String horaInicialV) {
		this.horaInicialV = horaInicialV;
	}

	public String getHoraFinalV() {
		return horaFinalV;
	}

	public void setHoraFinalV(String horaFinalV) {
		this.horaFinalV = horaFinalV;
	}

	public String getSabado() {
		return sabado;
	}

	public void setSabado(String sabado) {
		this.sabado = sabado;
	}

	public String getHoraInicialS() {
		return horaInicialS;
	}

	public void setHoraInicialS(String horaInicialS) {
		this.horaInicialS = horaInicialS;
	}

	public String getHoraFinalS() {
		return horaFinalS;
	}

	public void setHoraFinalS(String horaFinalS) {
		this.horaFinalS = horaFinalS;
	}

	public String getDomingo() {
		return Domingo;
	}

	public void setDomingo(String domingo) {
		Domingo = domingo;
	}

	public String getHoraInicialD() {
		return horaInicialD;
	}

	public void setHoraInicialD(String horaInicialD) {
		this.horaInicialD = horaInicialD;
	}

	public String getHoraFinalD() {
		return horaFinalD;
	}

	public void setHoraFinalD(String horaFinalD) {
		this.horaFinalD = horaFinalD;
	}

	/**
	 * Parameters run from Monday to Sunday as day, start, end for each; since all 21 after the id
	 * are Strings, the compiler cannot catch an argument shifted by one.
	 */
	public ProductoHorario(int idProducto, String lunes, String horaInicialL, String horaFinalL, String martes,
			String horaInicialM, String horaFinalM, String miercoles, String horaInicialMi, String horaFinalMi,
			String jueves, String horaInicialJ, String horaFinalJ, String viernes, String horaInicialV,
			String horaFinalV, String sabado, String horaInicialS, String horaFinalS, String domingo,
			String horaInicialD, String horaFinalD) {
		this.idProducto = idProducto;
		this.lunes = lunes;
		this.horaInicialL = horaInicialL;
		this.horaFinalL = horaFinalL;
		this.martes = martes;
		this.horaInicialM = horaInicialM;
		this.horaFinalM = horaFinalM;
		this.miercoles = miercoles;
		this.horaInicialMi = horaInicialMi;
		this.horaFinalMi = horaFinalMi;
		this.jueves = jueves;
		this.horaInicialJ = horaInicialJ;
		this.horaFinalJ = horaFinalJ;
		this.viernes = viernes;
		this.horaInicialV = horaInicialV;
		this.horaFinalV = horaFinalV;
		this.sabado = sabado;
		this.horaInicialS = horaInicialS;
		this.horaFinalS = horaFinalS;
		Domingo = domingo;
		this.horaInicialD = horaInicialD;
		this.horaFinalD = horaFinalD;
	}

	/**
	 * Leaves every String null and idProducto 0 until the setters are called.
	 */
	public ProductoHorario() {
	}

}
