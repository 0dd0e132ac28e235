package billingdao;

/**
 * Access to the billing database's tables; none is read or written yet.
 */
public interface BillingDao {
}
