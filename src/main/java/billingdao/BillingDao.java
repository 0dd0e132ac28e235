package billingdao;

/**
 * The billing database's data access object, handed out by BillingDb.
 */
public interface BillingDao {
}
