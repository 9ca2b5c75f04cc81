package miviTec;

/**
 * Controlador del inventario.
 */
public class InventarioCtrl
{

	private boolean auditoria;

	public InventarioCtrl(boolean auditoria)
	{
		this.auditoria = auditoria;
	}

}
